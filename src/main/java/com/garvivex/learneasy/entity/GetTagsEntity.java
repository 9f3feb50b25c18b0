/*
 * Holds one course's id, value, label and selected flag, together with its TagListEntity groups.
 */
package com.garvivex.learneasy.entity;

import java.util.List;

public class GetTagsEntity {

    public Integer courseId;
    public String value;
    public String label;
    public Boolean selected;

    public List<TagListEntity> tags;

}
