/*
 * Binds the drawer menu list to a RecyclerView. Each row is the platform's simple_list_item_1.
 * Binding sets the row's text to the item's title and sets a click listener that passes the item's
 * url to HomeActivity.changeView. The list passed in is the one shown, and its size is the row
 * count.
 */
package ViewAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import Model.TBL_Menu;
import pelrivel.sabanet.ir.pelrivel.HomeActivity;

/** The drawer's menu: a row a item, showing its title; a tap opens the item's url. */
public class MenuViewAdapter extends RecyclerView.Adapter<MenuViewAdapter.MenuViewHolder> {
    private final Context context;
    /**
     * Held by reference; getItemCount and onBindViewHolder read it each time they run.
     */
    private final ArrayList<TBL_Menu> menuList;
    private final HomeActivity homeActivity;

    public MenuViewAdapter(Context context, ArrayList<TBL_Menu> menuList, HomeActivity homeActivity) {
        this.context = context;
        this.menuList = menuList;
        this.homeActivity = homeActivity;
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MenuViewHolder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(MenuViewHolder holder, int position) {
        final TBL_Menu menu = menuList.get(position);
        holder.lblTitle.setText(menu.getTitle());
        // Set on every bind, so a recycled holder opens its current item rather than the one it
        // showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                homeActivity.changeView(menu.getUrl());
            }
        });
    }

    @Override
    public int getItemCount() {
        return menuList.size();
    }

    static class MenuViewHolder extends RecyclerView.ViewHolder {
        final TextView lblTitle;

        MenuViewHolder(View itemView) {
            super(itemView);
            // text1 is the id of the TextView inside simple_list_item_1.
            lblTitle = itemView.findViewById(android.R.id.text1);
        }
    }
}
