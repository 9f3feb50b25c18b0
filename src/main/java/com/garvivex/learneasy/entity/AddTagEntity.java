/*
 * Wraps a single TagEntity in the tag field as a plain data holder.
 */
package com.garvivex.learneasy.entity;

public class AddTagEntity {
    public TagEntity tag;
}
