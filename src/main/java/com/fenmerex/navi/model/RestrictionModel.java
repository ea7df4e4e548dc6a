/*
 * Holds one restriction for display: time, object, area and regulation text, its id, agree and
 * disagree counts, and whether the agree or disagree choice is selected. The counts and the two
 * flags are independent fields, so a caller that toggles a choice must update both. For example,
 * agree 5 with setAgreeSelect(true) and addAgreeNum() gives 6, and undoing it with
 * setAgreeSelect(false) and minusAgreeNum() returns it to 5.
 */
package com.fenmerex.navi.model;

public class RestrictionModel {
    private String time = "";
    private String object = "";
    private String area = "";
    private String regulation = "";
    private long regulationId;
    private int agree = 0;
    private int disAgree = 0;
    private boolean isAgreeSelect = false;
    private boolean isDisAgreeSelect = false;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getObject() {
        return object;
    }

    public void setObject(String object) {
        this.object = object;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getRegulation() {
        return regulation;
    }

    public void setRegulation(String regulation) {
        this.regulation = regulation;
    }

    public long getRegulationId() {
        return regulationId;
    }

    public void setRegulationId(long regulationId) {
        this.regulationId = regulationId;
    }

    public int getAgree() {
        return agree;
    }

    public void setAgree(int agree) {
        this.agree = agree;
    }

    public int getDisAgree() {
        return disAgree;
    }

    public void setDisAgree(int disAgree) {
        this.disAgree = disAgree;
    }

    public void addAgreeNum() {
        agree++;
    }

    /**
     * Both minus methods decrement with no lower bound, so on a count of 0 they leave -1.
     */
    public void minusAgreeNum() {
        agree--;
    }

    public void addDisAgreeNum() {
        disAgree++;
    }

    public void minusDisAgreeNum() {
        disAgree--;
    }

    /**
     * Nothing here stops both flags from being true at once.
     */
    public boolean isAgreeSelect() {
        return isAgreeSelect;
    }

    public void setAgreeSelect(boolean agreeSelect) {
        isAgreeSelect = agreeSelect;
    }

    public boolean isDisAgreeSelect() {
        return isDisAgreeSelect;
    }

    public void setDisAgreeSelect(boolean disAgreeSelect) {
        isDisAgreeSelect = disAgreeSelect;
    }
}
