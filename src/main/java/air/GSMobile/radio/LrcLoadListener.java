/*
 * Callback run once the controller has installed a newly parsed lyric bundle.
 */
package air.GSMobile.radio;

import air.GSMobile.model.ParamBundle;

public abstract interface LrcLoadListener {
	public abstract void onLrcLoaded(ParamBundle entity);
}
