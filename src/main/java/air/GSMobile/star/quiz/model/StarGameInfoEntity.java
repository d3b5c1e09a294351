/*
 * Serializable value holding a star's id, name and cover image URL, passed as the quiz launch
 * extra. Fields are set once and only read.
 */
package air.GSMobile.star.quiz.model;

import com.elrara.libs.common.SolidifySerializable;

public class StarGameInfoEntity implements SolidifySerializable{
	
	private static final long serialVersionUID = 1L;
	private String starName;
	private String starId;
	private String coverImgUrl;
	/**
	 * Takes the id first and the name second.
	 */
	public StarGameInfoEntity(String starId,String starName, String coverImgUrl){
		this.starName = starName;
		this.starId = starId;
		this.coverImgUrl = coverImgUrl;
	}
	public String getStarId() {
		return starId;
	}
	public String getStarName() {
		return starName;
	}
	public String getCoverImgUrl() {
		return coverImgUrl;
	}
	
}
