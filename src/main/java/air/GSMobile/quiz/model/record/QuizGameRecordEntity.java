/*
 * Holds a snapshot of a quiz game: the game type, the current question position, the score
 * calculator and the game entity. All four are fixed by the constructor and read back through
 * getters, and there are no setters.
 */
package air.GSMobile.quiz.model.record;

import air.GSMobile.quiz.model.QuizGameEntity;
import air.GSMobile.quiz.model.ScoreCalculator;

import com.elrara.libs.common.SolidifySerializable;

public class QuizGameRecordEntity implements SolidifySerializable{
	/**
	 * Serialization version for this snapshot type.
	 */
	private static final long serialVersionUID = 1L;
	private int gameType;
	private int currentQuestion;
	private ScoreCalculator scoreCalculator;
	private QuizGameEntity quizGameEntity;

	
	public QuizGameRecordEntity(int gameType,int currentQuestion, ScoreCalculator scoreCalculator, QuizGameEntity quizGameEntity) {
		super();
		this.gameType = gameType;
		this.currentQuestion = currentQuestion;
		this.scoreCalculator = scoreCalculator;
		this.quizGameEntity = quizGameEntity;
	}

	public int getCurrentQuestion() {
		return currentQuestion;
	}

	public ScoreCalculator getScoreCalculator() {
		return scoreCalculator;
	}

	public QuizGameEntity getQuizGameEntity() {
		return quizGameEntity;
	}
	
	public int getGameType() {
		return gameType;
	}
}
