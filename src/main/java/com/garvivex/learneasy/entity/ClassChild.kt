package com.garvivex.learneasy.entity

/**
 * @ClassName ClassChild
 */
data class ClassChild(
    val classList: List<JcdsUserChilds>
)
