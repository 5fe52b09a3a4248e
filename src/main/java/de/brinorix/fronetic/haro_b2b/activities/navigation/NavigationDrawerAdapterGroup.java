package de.brinorix.fronetic.haro_b2b.activities.navigation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import de.brinorix.fronetic.haro_b2b.R;
import de.brinorix.fronetic.haro_b2b.enums.EnumSection;

import java.util.List;

/**
 * Adapter for the expandable list of the navigation drawer.
 */
public class NavigationDrawerAdapterGroup extends BaseExpandableListAdapter{

    //variables
    private Context context = null;
    private List<NavigationDrawerItem> groups = null;
    private LayoutInflater inflater;
    private View.OnClickListener clickListener = null;


    //view holders
    private static class NavigationMenuGroupHolder{
        private ImageView imageViewIcon = null;
        private TextView textViewLabel = null;
    }

    private static class NavigationMenuItemHolder{
        private ImageView imageViewIcon = null;
        private TextView textViewLabel = null;
    }

    private static class NavigationMenuDividerHolder{
        private LinearLayout linearLayout = null;
        private View divider = null;
    }

    private static class NavigationMenuSubHolder{
        private TextView textViewLabel = null;
    }
    private static class NavigationMenuLoginAreaHolder{
        private TextView textViewLabel = null;
        private Button buttonLogin = null;
    }


    /**
     * A Constructor to set the class variables.
     * @param context a Context.
     * @param groups a List of the Group-Items.
     * @param clickListener a Click-Listener.
     */
    public NavigationDrawerAdapterGroup(Context context, List<NavigationDrawerItem> groups, View.OnClickListener clickListener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.groups = groups;
        this.clickListener = clickListener;
    }

    /**
     * @return the size of Group-Items.
     */
    @Override
    public int getGroupCount() {
        // Every entry counts as a group, including dividers, sub rows and the login area, not just
        // expandable groups.
        return groups.size();
    }

    /**
     * @param groupPosition the group position.
     * @return the size of child-items in the group.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group must return a non-null item list; dividers, sub rows and login entries need
        // at least an empty list.
        return groups.get(groupPosition).getItems().size();
    }

    /**
     * @param groupPosition the group position.
     * @return the group-item at the specific position.
     */
    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    /**
     * @param groupPosition the group position.
     * @param childPosition the child position.
     * @return the child-item at the specific position.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getItems().get(childPosition);
    }

    /**
     * @param groupPosition the group position.
     * @return the group-item id.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groups.get(groupPosition).getId();
    }

    /**
     * @param groupPosition the group position.
     * @param childPosition the child position.
     * @return the child-items id.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids must stay unique and stable, because hasStableIds returns true.
        return groups.get(groupPosition).getItems().get(childPosition).getId();
    }

    /**
     * @return true, always an id is existing.
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Builds the row for a group entry depending on its section type.
     *
     * @param groupPosition the group position.
     * @param isExpanded flag if, the group is expanded or not.
     * @param convertView the view to be converted (could be null).
     * @param parent the parent-view.
     * @return the view of the inflater.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The row type is picked from the item's section; anything not GROUP, DIVIDER or LOGIN is
        // treated as a NavigationMenuSub.
        NavigationDrawerItem item = (NavigationDrawerItem) getGroup(groupPosition);
        if(item.getType().equals(EnumSection.GROUP)){
            //get the group matching to the position
            NavigationMenuGroup group = (NavigationMenuGroup) getGroup(groupPosition);

            // Group rows are always inflated fresh and never reuse convertView, since row layouts
            // differ from type to type.
            convertView = inflater.inflate(R.layout.activity_menu_slide_group_row, parent, false);
            NavigationMenuGroupHolder holder = new NavigationMenuGroupHolder();
            holder.imageViewIcon = (ImageView) convertView.findViewById(R.id.menu_slide_group_row_imageview);
            holder.textViewLabel = (TextView) convertView.findViewById(R.id.menu_slide_group_row_textview);

            // The highlight depends on isExpanded, so it is set again on every call.
            if(isExpanded)convertView.setBackgroundColor(ContextCompat.getColor(context, R.color.slideMenuActivated));
            else convertView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));

            convertView.setTag(holder);

            //apply values to element of row
            holder.imageViewIcon.setImageResource(group.getIcon());
            holder.textViewLabel.setText(group.getLabel());
        }
        else if(item.getType().equals(EnumSection.DIVIDER)){
            convertView = inflater.inflate(R.layout.activity_menu_slide_divider_row, parent, false);
            NavigationMenuDividerHolder holder = new NavigationMenuDividerHolder();
            holder.linearLayout = (LinearLayout) convertView.findViewById(R.id.menu_slide_divider_row_layout);
            holder.divider = convertView.findViewById(R.id.menu_slide_divider_row_divider);

            convertView.setTag(holder);
            // Disabling the divider and clearing its listeners keeps it from reacting to taps.
            holder.linearLayout.setEnabled(false);
            holder.linearLayout.setOnClickListener(null);
            holder.divider.setEnabled(false);
            holder.divider.setOnClickListener(null);

        }else if(item.getType().equals(EnumSection.LOGIN)){

            convertView = inflater.inflate(R.layout.activity_menu_slide_footer, parent, false);
            NavigationMenuLoginAreaHolder holder = new NavigationMenuLoginAreaHolder();
            holder.textViewLabel = convertView.findViewById(R.id.menu_slide_list_footer_text);
            holder.buttonLogin = convertView.findViewById(R.id.menu_slide_list_footer_button_login);
            // The login button passes its clicks to the listener given to the constructor.
            holder.buttonLogin.setOnClickListener(clickListener);

            convertView.setTag(holder);
        } else{
            //get the group matching to the position
            NavigationMenuSub sub = (NavigationMenuSub) getGroup(groupPosition);

            convertView = inflater.inflate(R.layout.activity_menu_slide_sub_row, parent, false);
            NavigationMenuSubHolder holder = new NavigationMenuSubHolder();
            holder.textViewLabel = (TextView) convertView.findViewById(R.id.menu_slide_sub_row_textview);

            convertView.setTag(holder);
            holder.textViewLabel.setText(sub.getLabel());
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        //every child should be selectable
        return true;
    }

    /**
     * Builds the row for a child item, reusing the given view if present.
     *
     * @param groupPosition the group position.
     * @param childPosition the child position.
     * @param isLastChild last position.
     * @param convertView the view to be converted (could be null).
     * @param parent the parent-layout.
     * @return the view of the child row.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Only NavigationMenuItem objects may be children; any other type fails this cast.
        NavigationMenuItem item = (NavigationMenuItem) getChild(groupPosition, childPosition);

        NavigationMenuItemHolder holder = null;
        // Child rows share one layout, so a recycled view can be reused together with the holder
        // stored in its tag.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.activity_menu_slide_item_row, parent, false);
            holder = new NavigationMenuItemHolder();
            holder.imageViewIcon = (ImageView) convertView.findViewById(R.id.menu_slide_item_row_imageview);
            holder.textViewLabel = (TextView) convertView.findViewById(R.id.menu_slide_item_row_textview);

            convertView.setBackgroundColor(ContextCompat.getColor(context, R.color.slideMenuActivated));
            convertView.setTag(holder);
        }

        // For a recycled view the holder comes from the tag set when that view was first inflated.
        if(holder == null)holder = (NavigationMenuItemHolder) convertView.getTag();
        //apply view setting
        holder.imageViewIcon.setImageResource(item.getIcon());
        holder.textViewLabel.setText(item.getLabel());

        return convertView;
    }

}
