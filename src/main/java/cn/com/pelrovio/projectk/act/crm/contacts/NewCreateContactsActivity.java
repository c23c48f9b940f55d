package cn.com.pelrovio.projectk.act.crm.contacts;

import android.os.Bundle;

/**
 * Form for creating a CRM contact by hand: the card-scan form (same layout,
 * activity_new_create_contacts) started with no scanned card, so every field starts empty.
 */
public class NewCreateContactsActivity extends ScanCreateContactsActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (getIntent().getSerializableExtra("scanEntity") == null) {
			getIntent().putExtra("scanEntity", new ContactsScanEntity());
		}
		super.onCreate(savedInstanceState);
	}
}
