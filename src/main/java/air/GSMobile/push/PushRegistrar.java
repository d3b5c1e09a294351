/*
 * register calls the library's g.a and f.c with the context, then passes a new
 * PushRegisterCallback to g.a.
 */
package air.GSMobile.push;

import android.content.Context;

import com.tencent.android.tpush.f;
import com.tencent.android.tpush.g;

public final class PushRegistrar {
	
	public final static void register(Context ctx){
		g.a(ctx);
		f.c(ctx);
		new StringBuilder("信鸽推送 id = ").append(f.a(ctx)).append("; key = ").append(f.b(ctx));
		g.a(ctx, new PushRegisterCallback());
	}

}
