/*
 * Describes a group of tags with its request parameter name and select limit, and turns that limit
 * into a multi-select flag and a maximum count.
 */
package com.garvivex.learneasy.entity;

import java.util.List;

public class TagListEntity {

    public List<TagEntity> moreTags;
    public String name;
    public String value;
    public String label;
    public String paramName;

    public int selectLimit;
    public boolean allowCustom = false;

    public boolean isMultiSelect() {
        return selectLimit == -1 || "problemSource".equals(paramName) || "problemErrorCause".equals(paramName);
    }

    /**
     * For example, paramName "problemSource" gives 3 whatever selectLimit is, selectLimit -1 gives
     * Integer.MAX_VALUE, and any other selectLimit such as 5 gives 1.
     */
    public int selectionLimit() {
        if ("problemSource".equals(paramName) || "problemErrorCause".equals(paramName)) {
            return 3;
        }
        return selectLimit == -1 ? Integer.MAX_VALUE : 1;
    }
    public List<TagEntity> tags;
}
