/*
 * Drives a RecyclerView of news items, using the loading layout for items with a null title and
 * the news layout for the rest. setNewsData replaces the list and refreshes every row. When built
 * with a RecyclerView and a callback, the adapter adds a scroll listener that calls the callback
 * whenever the first visible position comes within the threshold of the item count. Each news row
 * shows the title and the reformatted creation date; a tap puts the item in SessionState, then
 * starts NewsDetailActivity.
 */
package com.bribelia.app.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bribelia.app.AppIds;
import com.bribelia.app.controller.activity.NewsDetailActivity;
import com.bribelia.app.custom_ui.listener.ActionCallback;
import com.bribelia.app.custom_ui.widget.AppTextView;
import com.bribelia.app.news.model.News;
import com.bribelia.app.config.SessionState;
import com.bribelia.app.dialog.DialogHelper;
import com.bribelia.app.ui.extensions.DateTextUtils;
import com.bribelia.app.ui.extensions.ViewExtensionsKt;
import com.pickup.app.passenger.R;

import java.util.ArrayList;

/**
 * News list; items without a title are shown as the loading row.
 */
public final class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
   /**
    * Updated on each onScrolled call and used only by that listener's threshold check.
    */
   private int firstVisibleItem;
   private int totalItemCount;
   /**
    * Example: with 8 here, a count of 30 fires once findFirstVisibleItemPosition() reaches 22, since 30 <= 22 + 8.
    */
   private final int visibleThreshold = 8;
   /**
    * Begins empty, and setNewsData stores the passed list by reference rather than copying it.
    */
   private ArrayList<News> newsData;

   public NewsAdapter() {
      this.newsData = new ArrayList<>();
   }

   @Override
   public int getItemCount() {
      return this.newsData.size();
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      // Loading rows have nothing to show, so only NewsHolder rows receive an item.
      if(holder instanceof NewsAdapter.NewsHolder) {
         ((NewsAdapter.NewsHolder)holder).bind(this.newsData.get(position));
      }

   }

   public final void setNewsData(ArrayList<News> value) {
      this.newsData = value;
      // Every row is rebound, whether it changed or not.
      this.notifyDataSetChanged();
   }

   // Notifies the callback once the list is scrolled near its end.
   private void addScrollListener(RecyclerView recyclerView, final ActionCallback callback) {
      // With a layout manager that is not a LinearLayoutManager, no listener is added and the
      // callback never runs.
      if(recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
         final LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
         recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
               super.onScrolled(view, dx, dy);
               totalItemCount = layoutManager.getItemCount();
               firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
               // The check runs on every scroll event, so the callback can fire repeatedly while
               // near the end. With 6 items, any scroll passes, because 6 <= 0 + 8.
               if(totalItemCount <= firstVisibleItem + visibleThreshold) {
                  DialogHelper.INSTANCE.logClick("End has been reached");
                  if(callback != null) {
                     callback.onAction();
                  }
               }

            }
         });
      }

   }

   @Override
   public int getItemViewType(int position) {
      byte viewType;
      // A null title marks the placeholder item and gives type 0; an item with a title gives type
      // 1.
      if(this.newsData.get(position).getTitle() == null) {
         viewType = 0;
      } else {
         viewType = 1;
      }

      return viewType;
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view;
      // Type 1 gets the news layout; type 0 and any other value get the loading layout.
      if(viewType == 1) {
         view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vh_news, parent, false);
         return new NewsAdapter.NewsHolder(view);
      } else {
         view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vh_loading_more, parent, false);
         return new NewsAdapter.Loader(view);
      }
   }

   public final ArrayList<News> getNewsData() {
      return this.newsData;
   }

   /**
    * The load-more listener is attached only through this constructor.
    */
   public NewsAdapter(RecyclerView recyclerView, ActionCallback callback) {
      this();
      this.addScrollListener(recyclerView, callback);
   }

   /**
    * Row shown while more news are loading.
    */
   public final class Loader extends RecyclerView.ViewHolder {
      public Loader(View itemView) {
         super(itemView);
      }
   }

   public static final class NewsHolder extends RecyclerView.ViewHolder {
      public NewsHolder(View itemView) {
         super(itemView);
      }

      public final void bind(final News newsItem) {
         AppTextView titleView = (AppTextView)this.itemView.findViewById(AppIds.ViewIds.txtTitle);
         String date = null;
         // A null item leaves the title empty rather than throwing.
         titleView.setText(newsItem != null ? newsItem.getTitle() : null);
         AppTextView dateView = (AppTextView)this.itemView.findViewById(AppIds.ViewIds.txtDate);
         // The date is set only when the item and its createdAt string are both present; otherwise
         // null is set.
         if(newsItem != null) {
            String createdAt = newsItem.getCreatedAt();
            if(createdAt != null) {
               date = DateTextUtils.reformatDate(createdAt);
            }
         }

         dateView.setText(date);
         // A new listener is set on every bind so that a recycled row opens the item it currently
         // displays.
         this.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
               // The item is saved in SessionState first, then the detail screen is started with
               // only its class.
               SessionState.INSTANCE.setCurrentNews(newsItem);
               Context context = itemView.getContext();
               ViewExtensionsKt.startActivityOf(context, NewsDetailActivity.class);
            }
         });
      }
   }
}
