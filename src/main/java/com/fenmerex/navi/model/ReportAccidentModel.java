/*
 * Carries a result code, a total, one AccidentBean and a list of AccidentBeans. Each AccidentBean
 * describes a reported incident by type, position text, integer coordinates, lane, detail text,
 * picture and video strings, status and reporting user. Every accessor stores or returns its field
 * unchanged.
 */
package com.fenmerex.navi.model;

import java.util.List;

public class ReportAccidentModel {

    private AccidentBean accident;

    /**
     * Returned as stored; what each code value means is not defined in this class.
     */
    private int code;
    /**
     * Set independently of accidentList, so nothing here keeps it equal to the list's size.
     */
    private int total;

    /**
     * Has no initializer, so getAccidentList returns null until setAccidentList is called; check
     * it before iterating.
     */
    private List<AccidentBean> accidentList;

    public AccidentBean getAccident() {
        return accident;
    }

    public void setAccident(AccidentBean accident) {
        this.accident = accident;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<AccidentBean> getAccidentList() {
        return accidentList;
    }

    public void setAccidentList(List<AccidentBean> accidentList) {
        this.accidentList = accidentList;
    }

    /**
     * Field names start with a capital letter while the accessors use the usual getX and setX
     * form, so any mapping done by field name must use the capitalised names, such as Lon and
     * MoredetailText.
     */
    public static class AccidentBean {
        private int Id;
        private String Type;
        private String Position;
        /**
         * Lon and Lat are ints, so they carry no fractional part; this class applies no scaling to
         * or from degrees.
         */
        private int Lon;
        private int Lat;
        private String Lane;
        private String Detail;
        private String Picture;
        private String Video;
        private String MoredetailText;
        private String MoredetailVoice;
        /**
         * An int code whose values are not interpreted here.
         */
        private int Status;
        private int UserId;
        /**
         * Stored as 32-bit ints, which reach at most 2,147,483,647, so a millisecond timestamp
         * would not fit; this class fixes no unit.
         */
        private int CreatedAt;
        private int UpdatedAt;

        public int getId() {
            return Id;
        }

        public void setId(int id) {
            Id = id;
        }

        public String getType() {
            return Type;
        }

        public void setType(String type) {
            Type = type;
        }

        public String getPosition() {
            return Position;
        }

        public void setPosition(String position) {
            Position = position;
        }

        public int getLon() {
            return Lon;
        }

        public void setLon(int lon) {
            Lon = lon;
        }

        public int getLat() {
            return Lat;
        }

        public void setLat(int lat) {
            Lat = lat;
        }

        public String getLane() {
            return Lane;
        }

        public void setLane(String lane) {
            Lane = lane;
        }

        public String getDetail() {
            return Detail;
        }

        public void setDetail(String detail) {
            Detail = detail;
        }

        public String getPicture() {
            return Picture;
        }

        public void setPicture(String picture) {
            Picture = picture;
        }

        public String getVideo() {
            return Video;
        }

        public void setVideo(String video) {
            Video = video;
        }

        public String getMoredetailText() {
            return MoredetailText;
        }

        public void setMoredetailText(String moredetailText) {
            MoredetailText = moredetailText;
        }

        public String getMoredetailVoice() {
            return MoredetailVoice;
        }

        public void setMoredetailVoice(String moredetailVoice) {
            MoredetailVoice = moredetailVoice;
        }

        public int getStatus() {
            return Status;
        }

        public void setStatus(int status) {
            Status = status;
        }

        public int getUserId() {
            return UserId;
        }

        public void setUserId(int userId) {
            UserId = userId;
        }

        public int getCreatedAt() {
            return CreatedAt;
        }

        public void setCreatedAt(int createdAt) {
            CreatedAt = createdAt;
        }

        public int getUpdatedAt() {
            return UpdatedAt;
        }

        public void setUpdatedAt(int updatedAt) {
            UpdatedAt = updatedAt;
        }
    }
}
