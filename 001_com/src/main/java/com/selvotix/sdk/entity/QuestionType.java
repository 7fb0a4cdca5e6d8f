/*
 * Holds one question type read from a JSON object, taking "tid" as typeId and "title" as title.
 */
package com.selvotix.sdk.entity;

import org.json.JSONObject;

/**
 * 问题类型
 */
public class QuestionType {

    /**
     * 问题类型
     */
    public Integer typeId;

    /**
     * 名称
     */
    public String title;


    public QuestionType(JSONObject json) {


        try {

            // A missing tid gives -1; a null json throws inside the try, leaving both fields null.
            this.typeId = json.optInt("tid", -1);
            this.title = json.optString("title", "");

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
