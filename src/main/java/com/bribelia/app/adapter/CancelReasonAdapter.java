/*
 * Shows cancel reasons in a RecyclerView, one row per reason, with the reason's name in a text
 * view. setReasons replaces the whole list and redraws every row. A row tap stores the reason at
 * that row's current adapter position in SessionState. If a listener is set, the tap then passes
 * that position and reason to it. The list starts empty, so the adapter reports zero rows until
 * setReasons is called.
 */
package com.bribelia.app.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bribelia.app.AppIds;
import com.bribelia.app.custom_ui.widget.AppTextView;
import com.bribelia.app.config.SessionState;
import com.bribelia.app.cancel.CancelReason;
import com.pickup.app.passenger.R;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;

import java.util.List;

public final class CancelReasonAdapter
  extends RecyclerView.Adapter<CancelReasonAdapter.CancelReasonViewHolder>
{
  /**
   * Null until setOnReasonSelected is called. A tap with no listener set still updates
   * SessionState.
   */
  private Function2<? super Integer, ? super CancelReason, Unit> onReasonSelected;
  private List<CancelReason> reasons = CollectionsKt.emptyList();
  
  @Override
  public int getItemCount()
  {
    return reasons.size();
  }
  
  public final Function2<Integer, CancelReason, Unit> getOnReasonSelected()
  {
    return (Function2<Integer, CancelReason, Unit>)onReasonSelected;
  }
  
  public final List<CancelReason> getReasons()
  {
    return reasons;
  }
  
  @Override
  public void onBindViewHolder(CancelReasonViewHolder holder, int position)
  {
    // A null name is shown as an empty string instead of being passed on as null.
    String name = reasons.get(position).getName();
    holder.bind(name == null ? "" : name);
  }
  
  @Override
  public CancelReasonViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
  {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vh_cancel_reason, parent, false);
    return new CancelReasonViewHolder(view);
  }
  
  public final void setOnReasonSelected(Function2<? super Integer, ? super CancelReason, Unit> listener)
  {
    onReasonSelected = listener;
  }
  
  public final void setReasons(List<CancelReason> value)
  {
    reasons = value;
    // Every row is rebound, since no finer change notice is given.
    notifyDataSetChanged();
  }
  
  public final class CancelReasonViewHolder
    extends RecyclerView.ViewHolder
  {
    public CancelReasonViewHolder(View view)
    {
      super(view);
    }
    
    public final void bind(String reason)
    {
      AppTextView reasonView = (AppTextView)itemView.findViewById(AppIds.ViewIds.txtReason);
      reasonView.setText(reason);
      itemView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public final void onClick(View view)
        {
          // The position is read when the click happens, not when the row was bound, so the reason
          // picked follows the row's place in the list at that moment.
          SessionState.INSTANCE.setCancelReason((CancelReason)getReasons().get(getAdapterPosition()));
          Function2<Integer, CancelReason, Unit> listener = getOnReasonSelected();
          if (listener != null) {
            listener.invoke(getAdapterPosition(), getReasons().get(getAdapterPosition()));
          }
        }
      });
    }
  }
}
