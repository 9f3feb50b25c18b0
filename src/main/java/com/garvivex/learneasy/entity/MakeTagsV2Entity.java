/*
 * Plain data holder for two lists of course buttons and one grade button. Each course button
 * carries its own TagListEntity groups, and the grade button also carries a school level string.
 */
package com.garvivex.learneasy.entity;

import java.util.List;

public class MakeTagsV2Entity {

    public List<CourseButonsDTO> courseButons;
    public List<CourseButonsDTO> moreCourseButons;
    public GradeButtonDTO gradeButton;

    public static class CourseButonsDTO {

        public Integer courseId;
        public String value;
        public String label;
        public Boolean selected;
        public List<TagListEntity> tags;
    }

    public static class GradeButtonDTO {

        public String value;
        public Boolean selected;
        public String label;
        public String schoolLevel;
    }
}
