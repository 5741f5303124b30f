/*
 * Click handler shared by the arrow and all image slots of one floor row. It turns the tapped
 * view's id into an entity index and passes it, with the stored row position, to
 * FloorAdapter.openItem. The arrow maps to index -1 with the floor-URL flag set. Each image slot
 * maps to its zero-based place in its own grid, whichever grid that is.
 */
package com.lanvovia.fj.mobileclient.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.lanvovia.fj.mobileclient.R;

class MarketClickListener implements View.OnClickListener {

    /**
     * openItem reads the adapter's item list at click time, so the floor opened is whatever is at
     * this position when the tap happens.
     */
    final FloorAdapter adapter;
    int position = 0;
    ViewGroup parent;

    public MarketClickListener(FloorAdapter adapter, int position, ViewGroup parent) {
        this.adapter = adapter;
        this.position = position;
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        // For example, market_img33_right gives index 2, the third entity of the floor, and
        // market_img41 gives index 0. A view with any other id does nothing.
        switch (v.getId()) {
            case R.id.image_arrow_market:

                this.adapter.openItem(this.position, -1, true);
                break;
            case R.id.market_img21:

                this.adapter.openItem(this.position, 0, false);
                break;
            case R.id.market_img22:

                this.adapter.openItem(this.position, 1, false);
                break;
            case R.id.market_img31:

                this.adapter.openItem(this.position, 0, false);
                break;

            case R.id.market_img32:

                this.adapter.openItem(this.position, 1, false);
                break;

            case R.id.market_img33:

                this.adapter.openItem(this.position, 2, false);
                break;
            case R.id.market_img31_right:

                this.adapter.openItem(this.position, 0, false);
                break;
            case R.id.market_img32_right:

                this.adapter.openItem(this.position, 1, false);
                break;
            case R.id.market_img33_right:

                this.adapter.openItem(this.position, 2, false);
                break;
            case R.id.market_img41:

                this.adapter.openItem(this.position, 0, false);
                break;

            case R.id.market_img42:

                this.adapter.openItem(this.position, 1, false);
                break;

            case R.id.market_img43:

                this.adapter.openItem(this.position, 2, false);
                break;

            case R.id.market_img44:

                this.adapter.openItem(this.position, 3, false);
                break;

        }
    }

}
