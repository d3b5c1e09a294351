/*
 * Holds one answer choice of a quiz question: the shown text from "content" and its option label
 * from "option". It also carries an enable flag that JSON never sets; it starts true and changes
 * only through setEnable. listFromJson maps a JSON array element by element through fromJson.
 */
package air.GSMobile.quiz.model;

import com.elrara.libs.common.SolidifySerializable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnswerEntity implements SolidifySerializable {

    private static final long serialVersionUID = 1L;
    private String answer;
    private String option;
    /**
     * Not restored by fromJson, so every parsed answer starts enabled.
     */
    private boolean isEnable = true;

    public AnswerEntity(String answer, String option) {
        this.answer = answer;
        this.option = option;
    }

    public String getOption() {
        return option;
    }

    public String getAnswer() {
        return answer;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean isEnable) {
        this.isEnable = isEnable;
    }

    public static AnswerEntity fromJson(JSONObject jsonObject) throws JSONException {
        // Both keys are required; getString throws JSONException when either is missing.
        String answer = jsonObject.getString("content");
        String option = jsonObject.getString("option");
        return new AnswerEntity(answer, option);
    }

    public static List<AnswerEntity> listFromJson(JSONArray jsonArray) throws JSONException {
        List<AnswerEntity> entityList = new ArrayList<>();
        // A null or empty array returns a new empty list. A bad element makes the whole call
        // throw, not skip that element.
        if (null == jsonArray || 0 == jsonArray.length()) {
            return entityList;
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject entity = jsonArray.getJSONObject(i);
            entityList.add(fromJson(entity));
        }
        return entityList;
    }
}
