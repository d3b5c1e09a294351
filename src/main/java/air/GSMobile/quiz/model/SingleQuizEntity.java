/*
 * Represents one quiz question: its id, an image URL from "figure", a numeric type and its answer
 * choices. fromJson requires "figure", "id" and "answer", and an absent "type" becomes 0. The
 * answers are parsed by AnswerEntity.listFromJson. listFromJson maps a JSON array element by
 * element through fromJson.
 */
package air.GSMobile.quiz.model;

import com.elrara.libs.common.SolidifySerializable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SingleQuizEntity implements SolidifySerializable {

    private static final long serialVersionUID = 1L;
    private String imgUrl;
    private String questionId;
    private int type;
    /**
     * Owned by this entity. getAnswerList returns this same list, so caller edits change the
     * question.
     */
    private List<AnswerEntity> answerList = new ArrayList<>();

    public SingleQuizEntity(String questionId, String imgUrl, List<AnswerEntity> answerList,
                            int type) {
        this.questionId = questionId;
        this.imgUrl = imgUrl;
        this.type = type;
        // The list starts empty, so clear changes nothing. addAll copies references out of the
        // given list, and a null argument throws NullPointerException.
        this.answerList.clear();
        this.answerList.addAll(answerList);
    }

    public int getType() {
        return type;
    }

    public List<AnswerEntity> getAnswerList() {
        return answerList;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getQuestionId() {
        return questionId;
    }

    public static SingleQuizEntity fromJson(JSONObject jsonObject) throws JSONException {
        String imgUrl = jsonObject.getString("figure");
        String questionId = jsonObject.getString("id");
        int type = jsonObject.optInt("type");
        // An empty "answer" array yields a question with no answers, not an error.
        List<AnswerEntity> answerList = AnswerEntity.listFromJson(jsonObject.getJSONArray("answer"));
        return new SingleQuizEntity(questionId, imgUrl, answerList, type);
    }

    public static List<SingleQuizEntity> listFromJson(JSONArray jsonArray) throws JSONException {
        List<SingleQuizEntity> entityList = new ArrayList<>();
        // A null or empty array returns a new empty list. Any bad element aborts the parse with
        // JSONException.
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
