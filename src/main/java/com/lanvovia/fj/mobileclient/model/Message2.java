/*
 * Maps one stored message to the OrmLite table "Message", with one column per annotated field. It
 * is Serializable, so the whole object can be written out and restored. The selection flag lives
 * only in memory, while read state, tag, message id and global flag are persisted. setRead and
 * setSelected each write a verbose log line through the shared Logger before changing state.
 */
package com.lanvovia.fj.mobileclient.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.lanvovia.fj.mobileclient.log.Logger;

import java.io.Serializable;

/**
 * The table is named Message rather than after the class, so OrmLite DAOs for this class read and
 * write that table.
 */
@DatabaseTable(tableName = "Message")
public class Message2 implements Serializable {

    @DatabaseField(columnName = "url")
    private String url;
    @DatabaseField(columnName = "title")
    private String title;
    @DatabaseField(columnName = "date")
    private String date;
    @DatabaseField(columnName = "content")
    private String content;
    @DatabaseField(columnName = "isRead")
    private boolean isRead = false;
    /**
     * Has no DatabaseField annotation, so it is never stored and is false on every object OrmLite
     * builds from a row.
     */
    private boolean isSelected = false;
    // id
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField(columnName = "phoneNumber")
    private String phoneNumber;
    @DatabaseField(columnName = "tag")
    private int tag;
    /**
     * A column separate from the generated key; OrmLite does not assign it, so its value comes
     * only from setMessageId.
     */
    @DatabaseField(columnName = "messageId")
    private int messageId;
    @DatabaseField(columnName="isGlobal")
    private int isGlobal;
 
    public int getMessageId() {
        return messageId;
    }
    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }
    public void setUrl(String url) {
        this.url = url;
    }
    
    /**
     * Calls Logger.getInstance before assigning, so every call writes a verbose line under the
     * devtester tag.
     */
    public void setRead(boolean isRead) {
        Logger.getInstance().verbose("devtester", " message setRead"+isSelected);
        this.isRead = isRead;
    }

    public int getIsGlobal() {
        return isGlobal;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }
  
    public void setSelected(boolean isSelected) {
        Logger.getInstance().verbose("devtester", " message setSelected "+isSelected);
        this.isSelected = isSelected;
    }
   
    public String getUrl() {
        return url;
    }
   
    public void setIsGlobal(int isGlobal) {
        this.isGlobal = isGlobal;
    }

    public void setDate(String date) {
        this.date = date;
    }
  
    public String getTitle() {
        return title;
    }
    public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
    public String getDate() {
        return date;
    }

    public boolean isRead() {
        return isRead;
    }
    public boolean isSelected() {
        return isSelected;
    }



    public String getPhoneNumber() {
        return phoneNumber;
    }
    
	@Override
	public String toString() {
		// Prints the label Message rather than the class name Message2, matching the table name,
		// and includes the unpersisted selection flag.
		return "Message [url=" + url + ", title=" + title + ", date=" + date
				+ ", content=" + content + ", isRead=" + isRead
				+ ", isSelected=" + isSelected + ", id=" + id
				+ ", phoneNumber=" + phoneNumber + ", tag=" + tag
				+ ", messageId=" + messageId + ", isGlobal=" + isGlobal + "]";
	}

   
}
