package air.GSMobile.radio;

import air.GSMobile.entity.LrcEntity;

/**
 * Called on the handler thread once parsed lyrics reach the view.
 */
public interface MusicRefreshLrcCallback {

	void onDrawLrc(LrcEntity lrcInfoEntity);
	
}
