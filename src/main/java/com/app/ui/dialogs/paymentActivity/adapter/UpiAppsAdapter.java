/*
 * Each row asks the package manager for the ApplicationInfo of its package name and shows that
 * app's icon and label. When the package is not installed, the row shows the package name as text
 * and leaves the icon untouched.
 */
package com.app.ui.dialogs.paymentActivity.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.UpiAppModel;

import java.util.List;

/** Icon and name of each installed UPI app, read from the package manager by package name. */
public class UpiAppsAdapter<T extends UpiAppModel> extends AppBaseRecycleAdapter {

    Context context;
    List<T> list;

    public UpiAppsAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_upi_app_adapter));
    }

    @Override
    public int getDataCount() {
        // A null list counts as zero rows.
        return list == null ? 0 : list.size();
    }

    private class ViewHolder extends BaseViewHolder {

        ImageView iv_app_icon;
        TextView tv_app_name;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_app_icon = itemView.findViewById(R.id.iv_app_icon);
            tv_app_name = itemView.findViewById(R.id.tv_app_name);
        }

        @Override
        public void setData(int position) {
            String packageName = list.get(position).getPackageName();
            PackageManager packageManager = context.getPackageManager();
            try {
                // Flags 0 request only the basic ApplicationInfo, which is enough for icon and
                // label.
                ApplicationInfo info = packageManager.getApplicationInfo(packageName, 0);
                iv_app_icon.setImageDrawable(packageManager.getApplicationIcon(info));
                tv_app_name.setText(packageManager.getApplicationLabel(info));
            } catch (PackageManager.NameNotFoundException e) {
                // Fallback for an uninstalled package: the raw package name is shown as the label.
                tv_app_name.setText(packageName);
            }
        }
    }
}
