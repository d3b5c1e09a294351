/*
 * Represents one quiz round parsed from JSON: its id, an optional tag id, the cards from "card"
 * and the questions from "question". Parsing of the two arrays is delegated to
 * GameCard.listFromJson and SingleQuizEntity.listFromJson.
 */
package air.GSMobile.quiz.model;

import air.GSMobile.quiz.card.model.GameCard;

import com.elrara.libs.common.SolidifySerializable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QuizGameEntity implements SolidifySerializable {
    private static final long serialVersionUID = 1L;

    private List<GameCard> gameCardList = new ArrayList<>();
    private List<SingleQuizEntity> quizList = new ArrayList<>();
    private String gameId;
    private String tagId;

    public QuizGameEntity(String gameId, String tagId, List<GameCard> gameCardList, List<SingleQuizEntity> quizList) {
        this.gameId = gameId;
        this.tagId = tagId;
        // The lists are fresh, so clearing leaves them empty as before. addAll copies the caller's
        // elements into the entity's own lists, so changes to the argument lists later do not show
        // here, though the element objects are shared. The getters return these internal lists
        // directly.
        this.quizList.clear();
        this.gameCardList.clear();
        this.gameCardList.addAll(gameCardList);
        this.quizList.addAll(quizList);
    }

    public List<GameCard> getGameCardList() {
        return gameCardList;
    }

    public List<SingleQuizEntity> getQuizList() {
        return quizList;
    }

    public String getGameId() {
        return gameId;
    }

    public String getTagId() {
        return tagId;
    }

    public static QuizGameEntity fromJson(JSONObject jsonObject) throws JSONException {
        String gameId = jsonObject.getString("id");
        // getJSONArray throws if "card" or "question" is missing, so the parsers' null checks
        // never see null here.
        List<GameCard> gameCardList = GameCard.listFromJson(jsonObject.getJSONArray("card"));
        List<SingleQuizEntity> quizList = SingleQuizEntity.listFromJson(jsonObject.getJSONArray("question"));
        // optString returns an empty string when "tagId" is absent.
        String tagId = jsonObject.optString("tagId");
        return new QuizGameEntity(gameId, tagId, gameCardList, quizList);
    }
}
