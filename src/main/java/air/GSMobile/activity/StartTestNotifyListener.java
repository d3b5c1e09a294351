/*
 * Posts a sample notification from StartActivity when clicked, with a random icon and fixed title
 * and content texts.
 */
package air.GSMobile.activity;

import android.content.Intent;
import android.view.View;

import java.util.Random;

final class StartTestNotifyListener
  implements View.OnClickListener
{
  final StartActivity startActivity;
  
  StartTestNotifyListener(StartActivity activity)
  {
    this.startActivity = activity;
  }
  
  @Override
  public final void onClick(View view)
  {
    Random random = new Random();
    StartActivity activity = this.startActivity;
    // nextInt(10) adds 0 to 9 to the base id, which picks one of ten consecutive icon ids.
    int iconId = 2130837749 + random.nextInt(10);
    // An empty Intent is passed, so the notification carries no target.
    Intent intent = new Intent();
    StartActivity.showNotification(activity, iconId, "title-猜歌王", "content-猜歌王", intent);
  }
}
