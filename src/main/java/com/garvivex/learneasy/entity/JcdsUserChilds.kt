package com.garvivex.learneasy.entity

import tree.ExpandableNode
import tree.TreeNode

/**
 * Only parentId and index can change after construction, and index is 0 unless given.
 */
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
    ExpandableNode() {

    override fun getChildNode(): MutableList<TreeNode>? {
        // The cast returns classNodes itself, not a copy, and a null classNodes gives null
        // children.
        return this.classNodes as MutableList<TreeNode>?
    }

}
