/*
 * Plain data holder for a tab: a limit flag and a list of function items. Each item has a name, a
 * position id and a component that describes its images, title, range strings, filters and the
 * ActionEntity it triggers.
 */
package com.garvivex.learneasy.entity;

import java.util.List;

public class TabEntity {

    public Boolean limit;
    public List<FunctionItemListEntity> functionItemList;

    public static class FunctionItemListEntity {

        public ComponentEntity component;
        public String itemName;
        public Integer positionId;

        public static class ComponentEntity {

            /**
             * Fields typed Object accept a value of any type and are not converted to a fixed type
             * here. maxV and minV are kept as strings, not numbers.
             */
            public String maxV;
            public Object registerUser;
            public String flag;
            public Object showMaxCount;
            public Object filterLifeLongVip;
            public Object externalActivityId;
            public String image;
            public Object imageHeight;
            public Object imageWidth;
            public Object poll;
            public Object id;
            public Object color;
            public String selectedImage;
            public String title;
            public Object srcFrom;
            public String minV;
            public Object filterVipType;
            public Object rightTopIcon;
            public Object filterSrcFrom;
            public ActionEntity action;
            public Boolean status;
        }
    }
}
