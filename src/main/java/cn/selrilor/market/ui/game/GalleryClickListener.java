/*
 * Forwards a screenshot tap to showImages with the whole image list; the tapped view's integer tag
 * picks the first image shown.
 */
package cn.selrilor.market.ui.game;

import android.view.View;

import java.util.List;

class GalleryClickListener implements View.OnClickListener {
	final GameDetailsView  owner  ; 
	private final List images ;
    GalleryClickListener(GameDetailsView owner, List images){
    	this.owner = owner ;
		this.images = images ;
	}
	
	@Override
	public void onClick(View v) {
		owner.showImages(v,images);		
	}
}
