/*
 * A footer row that shows one of four status texts about loading more rows; setState picks the
 * text by the enum's ordinal and starts at Normal.
 */
package com.obtavel.tianlongyoupin.view.recyleview.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtavel.tianlongyoupin.R;

/**
 * 列表底部加载状态
 */
public class LoadingFooter extends RelativeLayout {
    /**
     * Must stay in the order of State's constants, since ordinal() indexes it: Loading, ordinal 1,
     * shows list_footer_loading.
     */
    private static final int[] STATE_TEXTS = {R.string.list_footer_normal, R.string.list_footer_loading,
            R.string.list_footer_end, R.string.list_footer_error};

    private TextView stateView;

    public LoadingFooter(Context context) {
        super(context);
        inflate(context, R.layout.list_loading_footer, this);
        stateView = (TextView) findViewById(R.id.tv_footer_state);
        // Setting params here means the wrapping adapter keeps them instead of adding its
        // defaults.
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setState(State.Normal);
    }

    public void setState(State state) {
        stateView.setText(STATE_TEXTS[state.ordinal()]);
    }

    public enum State {
        Normal, Loading, TheEnd, NetWorkError
    }
}
