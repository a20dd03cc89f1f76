/*
 * Holds one stored account row: a phone, the password text and a modification time, keyed by a
 * database id. CargoAccountDao reads rows through the four-argument constructor and writes them
 * through the getters.
 */
package com.quasavan.yjc.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A saved login: one row per phone.
 */
@Entity
public class CargoAccount {
    /**
     * This is null until the row is inserted; the DAO then writes the new row id back through
     * setId.
     */
    @Id(autoincrement = true)
    private Long id;
    private String phone;
    private String psw;
    private Long modifyTime;

    /**
     * The argument order matches the column order that the DAO reads from a cursor.
     */
    public CargoAccount(Long id, String phone, String psw, Long modifyTime) {
        this.id = id;
        this.phone = phone;
        this.psw = psw;
        this.modifyTime = modifyTime;
    }

    public CargoAccount() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPhone() {
        return this.phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPsw() {
        return this.psw;
    }

    public void setPsw(String psw) {
        this.psw = psw;
    }

    public Long getModifyTime() {
        return this.modifyTime;
    }

    public void setModifyTime(Long modifyTime) {
        this.modifyTime = modifyTime;
    }
}
