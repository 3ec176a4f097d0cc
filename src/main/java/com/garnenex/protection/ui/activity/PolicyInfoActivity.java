/*
 * Shows the user's policy summary: a header naming the device, the covered events, a button that
 * opens the policy documents, and a troubleshooting article link. Policy name, article tag,
 * support number and covered event ids come from intent extras. When the deductible flag is on,
 * the covered events are redrawn once a deductible loads. The documents button is disabled while a
 * load is running; each outcome re-enables it and either opens a PDF viewer or shows a message
 * dialog. showDialog does nothing once the activity is finishing, because the load callbacks can
 * arrive late.
 */
package com.garnenex.protection.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garnenex.base.data.DataManager;
import com.garnenex.base.util.DeviceInfoProvider;
import com.garnenex.base.data.provider.FeatureFlags;
import com.garnenex.base.ui.activity.BaseActionBarActivity;
import com.garnenex.base.util.PhoneNumberFormatter;
import com.garnenex.base.util.SupportNumberFormatter;
import com.garnenex.common.util.Maybe;
import com.garnenex.protection.carrier.CoveredEventsProvider;
import com.garnenex.protection.controller.DeductibleController;
import com.garnenex.protection.controller.PolicyDocumentLoader;
import com.garnenex.protection.model.Deductible;
import com.garnenex.protection.ui.view.CoveredEventsLayout;
import com.garnenex.troubleshooting.ui.control.TroubleshootingArticleLinkView;
import com.tmobile.helpdesk.android.R;

import java.util.List;

public class PolicyInfoActivity extends BaseActionBarActivity {

	PolicyDocumentLoader documentLoader;
	private DeductibleController deductibleController;
	private String policyName;
	private FeatureFlags featureFlags;
	SupportNumberFormatter numberFormatter;
	Button viewDocumentsButton;
	/**
	 * Stays nothing unless the intent has a "support_number" extra; this decides which text
	 * showNoDocumentsDialog uses.
	 */
	Maybe<String> supportNumber = Maybe.nothing();
	String articleTag;

	private TroubleshootingArticleLinkView articleLinkView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.policy_info_layout);

		documentLoader = PolicyDocumentLoader.getInstance(this);

		deductibleController = DeductibleController.getInstance(this);
		featureFlags = DataManager.getInstance(this).getFeatureFlags();
		numberFormatter = new PhoneNumberFormatter();

		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setTitle(R.string.my_policy);
		}

		TextView header = (TextView) findViewById(R.id.header);
		// friendlyModelName can be null, in which case the default device name string is used
		// instead.
		String deviceName = new DeviceInfoProvider(this).getDeviceInfo().friendlyModelName;

		if (deviceName == null) {
			deviceName = getString(R.string.default_device_friendly_name);
		}

		policyName = getIntent().getStringExtra("policy_name");

		articleTag = getIntent().getStringExtra("article_tag");

		if (getIntent().hasExtra("support_number")) {
			supportNumber = Maybe.just(getIntent().getStringExtra("support_number"));
		}

		// The device name fills the format argument of device_covered.
		header.setText(getString(R.string.device_covered, deviceName));

		// Events are shown at once with the plain provider. If the deductible flag is on, they are
		// drawn again with a deductible-aware provider once the deductible loads. If it never
		// loads, the first rendering stays.
		if (getIntent().hasExtra("covered_events")) {
			final String[] eventIds = getIntent().getStringArrayExtra("covered_events");
			final CoveredEventsLayout coveredEvents = (CoveredEventsLayout) findViewById(R.id.covered_events);
			coveredEvents.setEvents(eventIds, new CoveredEventsProvider());

			if (featureFlags.isEnabled("insurance.deductible.calculator")) {
				deductibleController.requestDeductible(new DeductibleController.DeductibleListener() {
					@Override
					public void onDeductibleLoaded(Deductible deductible) {
						coveredEvents.setEvents(eventIds, new CoveredEventsProvider(getResources(), deductible));
					}
				});
			}
		}

		viewDocumentsButton = (Button) findViewById(R.id.view_policy_documents);
		viewDocumentsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The button is disabled first, and every branch re-enables it: the no-viewer path
				// at once, and each loader callback through resetDocumentsButton.
				showLoadingDocuments();
				if (hasPdfViewer()) {
					loadPolicyDocuments(policyName);
				} else {
					resetDocumentsButton();
					showNoPdfViewerDialog();
				}
			}
		});

		articleLinkView = (TroubleshootingArticleLinkView) findViewById(R.id.troubleshooting_article_link_view);

		// The article link is only shown when the policy feature is enabled.
		if (featureFlags.isEnabled("policy")) {
			// Visibility is changed only when it differs from the wanted state, in both branches.
			if (articleLinkView.getVisibility() != View.VISIBLE) {
				articleLinkView.setVisibility(View.VISIBLE);
			}
			articleLinkView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					startTroubleshootingArticleFragment(articleTag);
				}
			});

		} else {
			if (articleLinkView.getVisibility() != View.GONE) {
				articleLinkView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Shows a dialog with just an OK button; the null negative listener means no Cancel button is
	 * added.
	 */
	final void showMessageDialog(String title, String message) {
		showDialog(title, message, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}, null);
	}

	final void showDialog(CharSequence title, CharSequence message,
						  DialogInterface.OnClickListener positiveListener,
						  DialogInterface.OnClickListener negativeListener) {
		// Skips the dialog when the activity is finishing, since document load callbacks can
		// arrive after the user has left.
		if (!isFinishing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(title).setMessage(message).setPositiveButton(R.string.button_ok, positiveListener);
			if (negativeListener != null) {
				builder.setNegativeButton(R.string.cancel, negativeListener);
			}
			builder.show();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// Up navigation simply finishes this activity and returns to whatever screen is below
			// it.
			case android.R.id.home:
				finish();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	void showLoadingDocuments() {
		viewDocumentsButton.setEnabled(false);
		viewDocumentsButton.setText(getString(R.string.loading_documents_ellipsis));
	}

	/**
	 * @return whether any installed app can display a PDF document.
	 */
	boolean hasPdfViewer() {
		PackageManager packageManager = getPackageManager();
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Probes with a bare content URI and the PDF MIME type. MATCH_DEFAULT_ONLY counts only
		// activities that could receive this implicit intent, so a viewer must accept both.
		intent.setDataAndType(Uri.parse("content://"), "application/pdf");
		List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		return activities != null && activities.size() > 0;
	}

	void loadPolicyDocuments(String name) {
		documentLoader.loadDocuments(name, new PolicyDocumentLoader.DocumentLoadListener() {
			@Override
			public void onDocumentLoaded(Uri documentUri) {
				resetDocumentsButton();
				Intent viewIntent = new Intent(Intent.ACTION_VIEW);
				viewIntent.setDataAndType(documentUri, "application/pdf");
				// The document arrives as a content URI, so the viewer is granted read access to
				// it through this intent.
				viewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				startActivity(viewIntent);
			}

			@Override
			public void onNoDocuments() {
				resetDocumentsButton();
				showNoDocumentsDialog();
			}

			@Override
			public void onLoadFailed() {
				resetDocumentsButton();
				showDocumentsFailedDialog();
			}
		});
	}

	void resetDocumentsButton() {
		viewDocumentsButton.setEnabled(true);
		viewDocumentsButton.setText(getString(R.string.view_policy_documents));
	}

	/**
	 * Both OK and Cancel just close the dialog; nothing else happens either way.
	 */
	void showNoPdfViewerDialog() {
		showDialog(getString(R.string.no_pdf_viewer_title), getString(R.string.no_pdf_viewer_body),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
	}

	void showNoDocumentsDialog() {
		// With a support number, the formatted number fills no_policy_docs_body. Without one, the
		// "failed" title and the days-based body are used. The return keeps the two dialogs from
		// both showing.
		if (supportNumber.hasValue()) {
			showMessageDialog(getString(R.string.no_policy_docs_title),
					getString(R.string.no_policy_docs_body, numberFormatter.format(supportNumber.getValue())));
			return;
		}
		showMessageDialog(getString(R.string.policy_docs_failed_title),
				getString(R.string.policy_docs_failed_body_with_days));
	}

	void showDocumentsFailedDialog() {
		// Used for onLoadFailed; unlike the no-documents case, it never mentions a support number.
		showMessageDialog(getString(R.string.policy_docs_failed_title),
				getString(R.string.policy_docs_failed_body_generic));
	}

	@Override
	protected String getAnalyticsId() {
		return "policy_info";
	}
}
