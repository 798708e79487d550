/*
 * Write-only parameters for the editable social profile. Sex and birthday are int codes, while
 * city, description, hobby and tag are strings. Each field is set independently.
 */
package com.cyvatix.bean.social;

import com.cyvatix.bean.common.CommonTokenParams;

/**
 * Params of social.modify_social_user: the editable social profile fields.
 */
public class UpdateSocialProfileParams extends CommonTokenParams {
    /**
     * Unset ints stay 0 and unset strings stay null, so a caller that changes one field still
     * leaves the others at those defaults.
     */
    private int sex;
    private int birthday;
    private String city;
    private String description;
    private String hobby;
    private String tag;

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setBirthday(int birthday) {
        this.birthday = birthday;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setHobby(String hobby) {
        this.hobby = hobby;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
