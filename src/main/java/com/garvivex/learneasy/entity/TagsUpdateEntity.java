/*
 * Carries a list of ProblemDetailEntity items in problemVOList.
 */
package com.garvivex.learneasy.entity;

import java.util.List;

public class TagsUpdateEntity {

    public List<ProblemDetailEntity> problemVOList;
}
