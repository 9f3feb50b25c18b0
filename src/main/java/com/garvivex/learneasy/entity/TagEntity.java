/*
 * Holds one tag's display fields, request fields and selection state.
 */
package com.garvivex.learneasy.entity;

public class TagEntity {
    public String color;
    public String label;
    public String name;
    public String paramName;
    public Boolean isSystem;
    public String value;
    public Integer tagId;
    public Boolean selected;
    /**
     * These three flags are transient, so Java serialization and Gson's default settings skip them
     * and they exist only in memory.
     */
    public transient boolean moreTags;
    public transient boolean customTags;
    public transient boolean addNewTags;
    public String tagValue;

}
