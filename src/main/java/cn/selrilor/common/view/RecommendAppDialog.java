/*
 * Dialog that shows a grid of recommended games for the user to pick and download. Games reach a
 * GameSelectAdapter through setGames. The download button starts one DownloadManager download per
 * selected game, notifies the optional DownloadListener2 and closes the dialog; the cancel button
 * only closes it.
 */
package cn.selrilor.common.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import cn.selrilor.common.download.DownloadManager;
import cn.selrilor.common.util.ToastUtils;
import cn.selrilor.market.R;
import cn.selrilor.market.model.GameInfo;
import cn.selrilor.market.ui.adapters.GameSelectAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public class RecommendAppDialog extends Dialog implements View.OnClickListener{

    private GridView gridView;
    private Button downloadButton;
    private GameSelectAdapter adapter;
    private DownloadListener2 listener;
    private View contentView;

    public RecommendAppDialog(Context context) {
        // Uses the TranBgDialogStyle theme by default.
        this(context, R.style.TranBgDialogStyle);
    }

    public RecommendAppDialog(Context context, int theme) {
        super(context, theme);

        // The views are built in the constructor, so setGames and setDownloadListener can be
        // called as soon as the dialog exists.
        initViews();
    }

    public void initViews() {
        // Inflated with no parent; setContentView then attaches it to the dialog window.
        contentView = getLayoutInflater().inflate(
                R.layout.main_recommend_app_layout, null, false);
        gridView = (GridView) contentView.findViewById(R.id.gv_recommend);
        adapter = new GameSelectAdapter(getContext());
        gridView.setAdapter(adapter);
        contentView.findViewById(R.id.btn_cancel).setOnClickListener(this);

        downloadButton = (Button) contentView.findViewById(R.id.btn_download);
        downloadButton.setOnClickListener(this);
        setContentView(contentView);
    }

    public void setDownloadListener(DownloadListener2 listener) {
        this.listener = listener;
    }

    public void setGames(ArrayList<GameInfo> list) {
        adapter.setGames(list);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_cancel:
            dismiss();
            break;
        case R.id.btn_download:
            HashSet<GameInfo> set = adapter.getSelectedGames();
            // With nothing selected, the dialog stays open and a toast asks the user to pick an
            // app.
            if (set.size() > 0) {
                Iterator<GameInfo> iterator = set.iterator();
                while (iterator.hasNext()) {
                    GameInfo game = iterator.next();
                    // The selection is a HashSet, so downloads start in the set's iteration order
                    // rather than in grid order.
                    DownloadManager.startDownload(getContext(), game.getUrl(),
                            game.getGamename(), game.getIcon(), game.getPackagename(), 0L);
                }
                // The listener runs after every selected download has started and before the
                // dialog closes.
                if (listener != null) {
                    listener.onDownload();
                }
                dismiss();
            } else {
            	 ToastUtils.showToastById(getContext(), R.string.selelct_download_app_please);
            }
            break;
        default:
            break;
        }
    }

}
