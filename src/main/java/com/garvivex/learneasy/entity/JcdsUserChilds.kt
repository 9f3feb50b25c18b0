/*
 * Holds one user record as an expandable tree node whose children are nested records of the same
 * type, with parentId and index reassignable after construction.
 */
package com.garvivex.learneasy.entity

import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.entity.node.BaseNode

data class JcdsUserChilds(
    val createTime: String,
    val grade: Int,
    val gradeName: String,
    val headimg: Any,
    val id: Int,
    val needReplenishGrade: Boolean,
    var parentId: Int?,
    val updateTime: String,
    val username: String,
    val schoolStageData: SchoolStageData,
    val jiujiuNo: String?,
    val leaf: Boolean,
    val classId: Int?,
    val classNodes: List<JcdsUserChilds>?,
    var index: Int = 0
) :
    BaseExpandNode() {

    /**
     * Exposes classNodes as the node's children, so a null list means the node has no children.
     */
    override val childNode: MutableList<BaseNode>? get() {
        return this.classNodes as MutableList<BaseNode>?
    }

}
