/*
 * Serializable carrier for the options used when opening a chat screen: a numeric id, a search
 * flag, the target id and extra intent flags. ImHelpers.jumpToChattingView copies each field into
 * the intent.
 */
package com.im.init;

import java.io.Serializable;

public class ImHelpBean implements Serializable {

    private int id;
    private boolean is_search;
    private String to_id;
    /**
     * Extra Intent flags, OR'd with FLAG_ACTIVITY_NEW_TASK; 0 adds none.
     */
    private int setAddflag;

    public int getSetAddflag() {
        return setAddflag;
    }

    public void setSetAddflag(int setAddflag) {
        this.setAddflag = setAddflag;
    }

    public boolean is_search() {
        return is_search;
    }

    public void setIs_search(boolean is_search) {
        this.is_search = is_search;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTo_id() {
        return to_id;
    }

    public void setTo_id(String to_id) {
        this.to_id = to_id;
    }
}
