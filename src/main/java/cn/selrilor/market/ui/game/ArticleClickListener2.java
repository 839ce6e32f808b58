/*
 * Opens the information page for a tapped article, reading the Article from the view's tag and
 * passing it on both as an id string and as a serialized object.
 */
package cn.selrilor.market.ui.game;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import cn.selrilor.common.manager.ActivityLauncher;
import cn.selrilor.market.model.Article;
import cn.selrilor.market.ui.information.InformationShowActivity;

class ArticleClickListener2 implements View.OnClickListener {	
	final GameDetailsView  owner  ; 
	ArticleClickListener2(GameDetailsView owner){
		this.owner = owner ;
	}
	@Override
	public void onClick(View v) {
		// The cast relies on ArticleViewFactory having tagged each row with its Article, so a view
		// without that tag fails here.
		Article article = (Article)v.getTag();
    	Bundle bundle = new Bundle();
    	bundle.putString("articleId", article.getAid() + "");
    	bundle.putSerializable("information", article);
    	 // The owner's context is cast to Activity, so the details view must be built with an
    	 // Activity context.
    	 ActivityLauncher.startActivityWithExtras((Activity)owner.context, InformationShowActivity.class, bundle);	
	}
}
