/*
 * Handles the home button on the empty collection screen. It hands the caller the home bottom-tab
 * id under "resultSelect" with result code 1192737, then closes CollectActivity.
 */
package cn.selrilor.market.ui.game;

import android.content.Intent;
import android.view.View;

import cn.selrilor.market.R;

class CollectBackClickListener
  implements View.OnClickListener
{
  final CollectActivity activity;

  CollectBackClickListener(CollectActivity activity)
  {
    this.activity=activity;
  }

  @Override
  public void onClick(View v)
  {
    Intent i = new Intent();
    i.putExtra("resultSelect", R.id.hucn_main_bottom_home);
    activity.setResult(1192737, i);
    activity.finish();

  }

}
