/*
 * Shows each address bean from the inherited list as a row with name, phone, joined region and
 * detailed address, and a default tag; the adapter adds no click handling of its own.
 */
package com.belsanor.shopping.adapterOeder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belsanor.shopping.R;
import com.belsanor.shopping.beanOrder.GetAllAdress;
import com.dalnotix.baselibrary.base.AdapterBase;

public class ChangeAddressAdapter extends AdapterBase {
    private Context context;

    public ChangeAddressAdapter(Context context) {
        super(context);
        this.context = context;
    }


    @Override
    protected void onReachBottom() {

    }

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are looked up once per inflated row and cached in the holder kept in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_changeaddress, null);
            holder.ad_name = (TextView) convertView.findViewById(R.id.ad_name);
            holder.ad_phone = (TextView) convertView.findViewById(R.id.ad_phone);
            holder.ad_isDefault = (TextView) convertView.findViewById(R.id.ad_isDefault);
            holder.ad_address=(TextView)convertView.findViewById(R.id.ad_address);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GetAllAdress.AddressBean data= (GetAllAdress.AddressBean)arrayList.get(position);
        holder.ad_name.setText(data.getName());
        holder.ad_phone.setText(data.getPhone());
       // The tag shows for any is_default value ending in Y, so both Y and a longer value such as
       // NY count as default.
       if(data.getIs_default().endsWith("Y"))
       {

           holder.ad_isDefault.setVisibility(View.VISIBLE);
       }
        else
           {
               // GONE rather than INVISIBLE, so non-default rows give the tag no space; setting
               // visibility in both branches matters because rows are recycled.
               holder.ad_isDefault.setVisibility(View.GONE);
           }
        // Region and detailed address are concatenated with no separator, as in the address
        // management list.
        holder.ad_address.setText(data.getRegion()+data.getDetailed_address());
        return convertView;
    }

    private class ViewHolder {

        TextView ad_name;
        TextView ad_phone;
        TextView ad_isDefault;
        TextView ad_address;

    }
}
