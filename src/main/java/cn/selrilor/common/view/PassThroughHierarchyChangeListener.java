/*
 * Keeps MyRadioGroup's shared check-change listener attached to radio buttons as children join or
 * leave the group, then forwards each event to an optional wrapped listener. A button may be a
 * direct child, or it may sit inside a child ViewGroup, where findRadioButton locates it. That
 * lets a radio button live inside a nested layout and still take part in single selection.
 */
package cn.selrilor.common.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

 class PassThroughHierarchyChangeListener implements
    ViewGroup.OnHierarchyChangeListener {
    /**
     * Optional listener supplied by the group's user; it receives every add and remove event after
     * the radio-button wiring has run.
     */
    ViewGroup.OnHierarchyChangeListener listener;

   final MyRadioGroup group;
   
    PassThroughHierarchyChangeListener(MyRadioGroup group) {
		this.group = group;
	}

    /**
     * {@inheritDoc}
     */
	public void onChildViewAdded(View parent, View child) {

        if (parent == group && child instanceof RadioButton) {
            int id = child.getId();
            // generates an id if it's missing
            if (id == View.NO_ID) {
                // The group tracks the checked button by id, and RadioCheckedChangeListener reads
                // buttonView.getId(). A button without an id therefore gets its hash code as one,
                // so it can still be recorded in checkedId.
                id = child.hashCode();
                child.setId(id);
            }
            ((RadioButton) child).setOnCheckedChangeListener(
            		group.checkChangeListener);
        }else if(parent == group && child instanceof ViewGroup){
        	// For a nested container, only the one button that findRadioButton returns is wired,
        	// with the same missing-id rule as a direct child.
        	RadioButton btn =group.findRadioButton((ViewGroup)child);
        	int id = btn.getId();
            // generates an id if it's missing
            if (id == View.NO_ID) {
                id = btn.hashCode();
                btn.setId(id);
            }
            btn.setOnCheckedChangeListener(
            		group.checkChangeListener);
        }

        if (listener != null) {
            listener.onChildViewAdded(parent, child);
        }
    }

    /**
     * {@inheritDoc}
     */
    public void onChildViewRemoved(View parent, View child) {
        // Detaching the listener on removal keeps a removed button from changing the group's
        // checked id.
        if (parent == group && child instanceof RadioButton) {
            ((RadioButton) child).setOnCheckedChangeListener(null);
        }else if(parent == group && child instanceof ViewGroup){
        	RadioButton btn =group.findRadioButton((ViewGroup)child);
        	btn.setOnCheckedChangeListener(null);
        }

        if (listener != null) {
            listener.onChildViewRemoved(parent, child);
        }
    }
}
