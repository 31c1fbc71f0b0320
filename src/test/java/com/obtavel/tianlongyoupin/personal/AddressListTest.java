/*
 * Exercises the address list and edit screens against server.addresses. open starts the list with
 * a submit-order flag and a selected id, then waits until its rows match the server's count.
 * waitLoaded treats zero rows as waiting for the no-address status. row measures and lays the list
 * out at a fixed size so rows can be found by position without a window. Edits open from the
 * intent the list started, and save waits for the edit screen to finish, which is the sign of a
 * successful save.
 */
package com.obtavel.tianlongyoupin.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.obtavel.tianlongyoupin.R;
import com.obtavel.tianlongyoupin.ShopTestBase;
import com.obtavel.tianlongyoupin.view.DataStatusView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.concurrent.Callable;

public class AddressListTest extends ShopTestBase {

    private ActivityController<PersonalSelectAddressActivity> controller;
    private PersonalSelectAddressActivity list;

    private void open(boolean submitOrder, int selectedId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalSelectAddressActivity.class);
        intent.putExtra("SubmitOrder", submitOrder);
        // The selected id only shapes the result the list returns in submit-order mode, as the
        // last test checks.
        intent.putExtra("id", selectedId);
        controller = Robolectric.buildActivity(PersonalSelectAddressActivity.class, intent).setup();
        list = controller.get();
        waitLoaded(server.addresses.size());
    }

    private void waitLoaded(final int rows) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                DataStatusView status = (DataStatusView) list.findViewById(R.id.data_status);
                // With zero rows the list never fills, so the status view showing NO_ADDRESS is
                // the signal. Otherwise the item count must match and the status view must be
                // gone.
                return rows == 0 ? status.getCurrentStatus() == DataStatusView.Status.NO_ADDRESS
                        : recycler().getAdapter().getItemCount() == rows && status.getVisibility() == View.GONE;
            }
        });
    }

    private RecyclerView recycler() {
        return (RecyclerView) list.findViewById(R.id.rv_address_list);
    }

    private View row(int i) {
        RecyclerView rv = recycler();
        // The list is 480 by 4000 pixels, tall enough that the few rows here are all laid out.
        // findViewByPosition returns null for a row that is not.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        return rv.getLayoutManager().findViewByPosition(i);
    }

    private String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private boolean isDefault(int i) {
        // The default marker shows the default address through its selected state.
        return row(i).findViewById(R.id.iv_default_address).isSelected();
    }

    @Test
    public void listShowsDefaultAndSetDefaultMovesIt() throws Exception {
        open(false, 0);
        assertEquals("收货人：张伟", text(row(0), R.id.tv_order_consignee_name));
        assertEquals("默认地址", text(row(0), R.id.iv_default_address));
        assertTrue(isDefault(0));
        assertFalse(isDefault(1));
        // Setting row 1 as default goes through the server, so the new state is awaited rather
        // than read at once.
        row(1).findViewById(R.id.iv_default_address).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return isDefault(1);
            }
        });
        assertFalse(isDefault(0));
        // The server records show that the default moved from the first address to the second.
        assertEquals(0, server.addresses.get(0).get("IsDefault").getAsInt());
        assertEquals(1, server.addresses.get(1).get("IsDefault").getAsInt());
    }

    @Test
    public void noAddressShowsNoAddressStatus() throws Exception {
        server.addresses.clear();
        open(false, 0);
        assertEquals(View.VISIBLE, list.findViewById(R.id.data_status).getVisibility());
    }

    @Test
    public void deleteRemovesRowAndStubAddress() throws Exception {
        open(false, 0);
        row(1).findViewById(R.id.tv_address_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
        // The row is gone right after the dialog without waiting, so the list drops it before the
        // server confirms. The former third row moves up to index 1.
        assertEquals(2, recycler().getAdapter().getItemCount());
        assertEquals("收货人：王芳", text(row(1), R.id.tv_order_consignee_name));
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return server.addresses.size() == 2;
            }
        });
        // The record that was third is now at index 1.
        assertEquals(3, server.addresses.get(1).get("Id").getAsInt());
    }

    private EditPersonalAddressActivity openEdit(View clicked) {
        clicked.performClick();
        // The click only records the intent, so the edit screen is built from that intent by hand.
        Intent intent = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(EditPersonalAddressActivity.class, intent).setup().get();
    }

    private void save(final EditPersonalAddressActivity edit, int field, String value) throws Exception {
        ((EditText) edit.findViewById(field)).setText(value);
        edit.findViewById(R.id.bt_save).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return edit.isFinishing();
            }
        });
    }

    @Test
    public void addRefusesEmptyReceiverThenSavesAndListReloads() throws Exception {
        open(false, 0);
        EditPersonalAddressActivity edit = openEdit(list.findViewById(R.id.tv_add_address));
        assertEquals("新增收货地址", ((TextView) edit.findViewById(R.id.tv_title)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_phone)).setText("13600136000");
        ((EditText) edit.findViewById(R.id.et_address)).setText("苏州市工业园区星湖街1号");
        // Phone and address are filled in but the receiver is empty, so save must refuse with a
        // toast and keep the screen open.
        edit.findViewById(R.id.bt_save).performClick();
        assertEquals("收货人、电话和地址不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        save(edit, R.id.et_receiver, "赵强");
        // Exactly one insert request was made, so the refused save sent none.
        assertEquals(1, Collections.frequency(server.paths, "/api/Misc/ReceivingAddressInsert"));
        // The new record follows the three existing ones, at index 3.
        assertEquals("赵强", server.addresses.get(3).get("Receiver").getAsString());
        // Pausing and resuming makes the list load again, now with four rows.
        controller.pause().resume();
        waitLoaded(4);
        assertEquals("收货人：赵强", text(row(3), R.id.tv_order_consignee_name));
    }

    @Test
    public void editFillsFieldsAndUpdates() throws Exception {
        open(false, 0);
        EditPersonalAddressActivity edit = openEdit(row(0).findViewById(R.id.tv_address_edit));
        assertEquals("张伟", ((EditText) edit.findViewById(R.id.et_receiver)).getText().toString());
        // The form is prefilled from row 0, including its default flag. The saved record keeps
        // IsDefault 1, as checked below.
        assertTrue(((CheckBox) edit.findViewById(R.id.cb_default)).isChecked());
        save(edit, R.id.et_phone, "13811112222");
        assertEquals("13811112222", server.addresses.get(0).get("Phone").getAsString());
        assertEquals(1, server.addresses.get(0).get("IsDefault").getAsInt());
        controller.pause().resume();
        waitLoaded(3);
        assertEquals("电话：13811112222", text(row(0), R.id.tv_order_consignee_phone));
    }

    @Test
    public void submitOrderModeReturnsAddresses() throws Exception {
        open(true, 2);
        // In submit-order mode, tapping a row finishes the list with code 333 and that row's
        // AddressId, here 3 for row 2.
        row(2).performClick();
        assertTrue(list.isFinishing());
        assertEquals(333, shadowOf(list).getResultCode());
        assertEquals(3, shadowOf(list).getResultIntent().getIntExtra("AddressId", 0));
        // Each open replaces controller and list with a fresh screen.
        open(true, 2);
        // Back with selected id 2, which is in the list, returns 333 and that id.
        list.findViewById(R.id.iv_back).performClick();
        assertEquals(333, shadowOf(list).getResultCode());
        assertEquals(2, shadowOf(list).getResultIntent().getIntExtra("AddressId", 0));
        // With id 99, the test expects code 444 and ContainsId true.
        open(true, 99);
        list.findViewById(R.id.iv_back).performClick();
        assertEquals(444, shadowOf(list).getResultCode());
        assertTrue(shadowOf(list).getResultIntent().getBooleanExtra("ContainsId", false));
        // With no addresses, the back key finishes with code 555.
        server.addresses.clear();
        open(true, 2);
        list.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(555, shadowOf(list).getResultCode());
    }
}
