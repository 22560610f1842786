package in.drarerio.user.adapter;

import android.database.DataSetObserver;
import android.widget.BaseAdapter;

import org.greenrobot.eventbus.EventBus;

/**
 * A list adapter that handles EventBus events. A list observes its adapter while it shows it, so
 * the adapter stays on the event bus only while a list shows it, and leaves it when the list drops
 * it or its screen closes.
 */
public abstract class EventBusListAdapter extends BaseAdapter {

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        super.registerDataSetObserver(observer);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        EventBus.getDefault().unregister(this);
        super.unregisterDataSetObserver(observer);
    }
}
