/*
 * Callback through which loaded lyrics are reported to their owner.
 */
package air.GSMobile.radio;

import air.GSMobile.model.ParamBundle;

public interface MusicRefreshLrcCallback {

	void onDrawLrc(ParamBundle lrcInfoEntity);
	
}
