/*
 * Binds each address bean in the inherited list to a row with name, phone, joined region and
 * detailed address, and a default marker. Tapping the default or delete control only forwards the
 * row position or the address id to the AdministraMyAddress receiver, so setAdministraMyAddress
 * must be called before rows can be tapped. Tapping edit opens AddAddressActivity directly with
 * the whole bean. Row views are reused through a holder stored in each view's tag.
 */
package com.belsanor.shopping.adapterOeder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsanor.shopping.R;
import com.belsanor.shopping.activityOrder.AddAddressActivity;
import com.belsanor.shopping.beanOrder.GetAllAdress;
import com.dalnotix.baselibrary.base.AdapterBase;

public class AdministrationAddressAdapter extends AdapterBase {
    private Context context;


    /**
     * Receiver for default and delete taps, called directly from the row click handlers.
     */
    AdministraMyAddress administraMyAddress;

    public void setAdministraMyAddress(AdministraMyAddress administraMyAddress) {
        this.administraMyAddress = administraMyAddress;
    }

    /**
     * The context is kept so the edit handler can start AddAddressActivity from it.
     */
    public AdministrationAddressAdapter(Context context) {
        super(context);
        this.context = context;
    }



//是否设为默认回调
    public interface  AdministraMyAddress{
        //默认
        void setItDefault(int position);
        //删除
        void deleteMyAddress(String id);
    }



    @Override
    protected void onReachBottom() {

    }

    @Override
    protected View getExView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A row is inflated and its views looked up only when there is no recycled view; the
        // holder rides in the tag so reused rows skip the lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_administration_address, null);
            holder.administration_name = (TextView) convertView.findViewById(R.id.administration_name);
            holder.administration_phone = (TextView) convertView.findViewById(R.id.administration_phone);
            holder.administration_address = (TextView) convertView.findViewById(R.id.administration_address);
            holder.ll_btnIsDefault = (LinearLayout) convertView.findViewById(R.id.ll_btnIsDefault);
            holder.ll_btnBianji = (LinearLayout) convertView.findViewById(R.id.ll_btnBianji);
            holder.ll_btnShanchu = (LinearLayout) convertView.findViewById(R.id.ll_btnShanchu);
            holder.text_isdefault = (TextView) convertView.findViewById(R.id.text_isdefault);
            holder.image_isdefault = (ImageView) convertView.findViewById(R.id.image_isdefault);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


         // The list must hold GetAllAdress.AddressBean items; data is final so the click handlers
         // below capture this row's bean.
         final GetAllAdress.AddressBean data = (GetAllAdress.AddressBean) arrayList.get(position);
        holder.administration_name.setText(data.getName());
        holder.administration_phone.setText(data.getPhone());
        // Region and detailed address are joined with no separator.
        holder.administration_address.setText(data.getRegion() + data.getDetailed_address());
        // Only the exact value Y marks the default address; any other value shows the
        // set-as-default icon and text. Both branches set icon and text, so a recycled row never
        // keeps the previous row's state.
        if (data.getIs_default().equals("Y")) {
            holder.image_isdefault.setImageResource(R.mipmap.ico_checked);
            holder.text_isdefault.setText("默认地址");
        } else {
            holder.image_isdefault.setImageResource(R.mipmap.ico_chooser);
            holder.text_isdefault.setText("设为默认");
        }
        //吧是否默认回调给activity
        holder.ll_btnIsDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position, not the bean, is handed back, so the receiver must index the same
                // list this adapter shows.
                administraMyAddress.setItDefault(position);
            }
        });
        //编辑我的地址
        holder.ll_btnBianji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AddAddressActivity.class);
                // The bean travels as an extra, so it must be Serializable or Parcelable; inType
                // is passed as 2 to the target activity.
                intent.putExtra("addressData", data);
                intent.putExtra("inType", 2);
                context.startActivity(intent);
            }
        });
        //删除自己地址
        holder.ll_btnShanchu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion is keyed by the address id rather than by the position.
                administraMyAddress.deleteMyAddress(data.getId());
            }
        });

        return convertView;
    }

    private class ViewHolder {
        TextView administration_name;
        TextView administration_phone;
        TextView administration_address;
        TextView text_isdefault;
        ImageView image_isdefault;
        LinearLayout ll_btnIsDefault, ll_btnBianji, ll_btnShanchu;

    }


}
