/*
 * Serializable holder for the friend and game details of one friend quiz, passed through intent
 * extras, saved-state bundles and the quiz cache. Both shorter constructors delegate to the full
 * one: the game form fixes questionTag to "" and the score to 0, and the invitation form fixes
 * gameId to "". FriendQuizActivity.loadGame treats an empty gameId as "create a new game" and
 * anything else as "join".
 */
package air.GSMobile.friendchallenge.quiz.model;

import com.elrara.libs.common.SolidifySerializable;

public class FriendQuizInfoEntity implements SolidifySerializable {
    /**
     * Fixed version id so bundles and cached copies written earlier still deserialize while the
     * fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private String gameId;  //比赛对决时gameId有效，向好友发起邀请时此项为""

    private String friendId;
    private String friendName;
    private String friendIcon;

    /**
     * Starts at 0 from the game constructor and at -1 when FriendQuizActivity.startWithFriend
     * builds the entity.
     */
    private int friendScore;

    private String questionTag;

    public FriendQuizInfoEntity(String gameId, String friendId, String friendName,
            String friendIcon, String questionTag, int friendScore) {
        this.gameId = gameId;
        this.friendId = friendId;
        this.friendName = friendName;
        this.friendIcon = friendIcon;
        this.questionTag = questionTag;
        this.friendScore = friendScore;
    }

    /**
     * 比赛对决时使用此构造函数，gameId有效
     * @param gameId
     * @param friendId
     * @param friendName
     * @param friendIcon
     */
    public FriendQuizInfoEntity(String gameId, String friendId, String friendName, String friendIcon) {
        this(gameId, friendId, friendName, friendIcon, "", 0);

    }

    /**
     * 向好友发起邀请时使用此构造函数
     * @param friendId
     * @param friendName
     * @param friendIcon
     * @param questionTag
     */
    public FriendQuizInfoEntity(String friendId, String friendName, String friendIcon, String questionTag, int score) {
        // The empty gameId set here is what sends FriendQuizActivity into createGame.
        this("", friendId, friendName, friendIcon, questionTag, score);
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getFriendId() {
        return friendId;
    }


    public String getFriendName() {
        return friendName;
    }


    public String getFriendIcon() {
        return friendIcon;
    }


    public int getFriendScore() {
        return friendScore;
    }

    public void setFriendScore(int friendScore) {
        this.friendScore = friendScore;
    }

    public String getQuestionTag() {
        return questionTag;
    }

    public void setQuestionTag(String questionTag) {
        this.questionTag = questionTag;
    }
}
