/*
 * Builds and validates the single input page of the base wizard. createControl sets up a
 * two-column grid, lets createControlInternal add labelled text fields, fills defaults through
 * initialize and then validates once, so the page opens either complete or showing an error. Every
 * field edit reruns dialogChanged, which sets the error message and the Finish state through
 * updateStatus. Subclasses override these hooks, and getProjectProperties copies the current texts
 * into a ProjectProperties.
 */
package cz.drabevex.eclipse.mvcwizard.wizards;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Wizard page collecting the properties of the new project.
 */

public class MvcWizardPage extends WizardPage {
	
	protected Text projectName;
	protected Text productName;
	protected Text productPackageName;
	protected Text productPackagePath;
	protected Text ivyOrganization;

	public MvcWizardPage() {
		super("wizardPage");
		setTitle("MVC Project Wizard");
		setDescription("This wizard creates a new tdp-mvc project.");
	}

	/**
	 * Each call adds a label and a text that together fill one row of the two-column grid; the
	 * text stretches to the page width.
	 */
	protected Text createField(Composite container, String labelText) {
		Label label = new Label(container, SWT.NULL);
		label.setText(labelText);
		Text text = new Text(container, SWT.BORDER | SWT.SINGLE);
		text.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// Runs on every change, including the setText calls in initialize, so validation
				// already happens while defaults are being filled.
				dialogChanged();
			}
		});
		GridData gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		text.setLayoutData(gridData);
		return text;
	}
	
	/**
	 * @see IDialogPage#createControl(Composite)
	 */

	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NULL);
		GridLayout layout = new GridLayout();
		container.setLayout(layout);
		layout.numColumns = 2;
		layout.verticalSpacing = 9;
		createControlInternal(container, layout);
		// Defaults need the fields to exist, and the extra dialogChanged call settles the status,
		// because the listener calls during initialize saw partly filled fields.
		initialize();
		dialogChanged();
		setControl(container);
	}

	protected void createControlInternal(Composite container, GridLayout layout) {
		projectName = createField(container, "&Project name");
		productName = createField(container, "P&roduct name");
		productPackageName = createField(container, "Product p&ackage name");
		productPackagePath = createField(container, "Product package pa&th");
		ivyOrganization = createField(container, "&Ivy organization");
	}

	/**
	 * Fills the fields with default values.
	 */

	protected void initialize() {
		projectName.setText("example-project");
		productName.setText("Example Project");
		productPackageName.setText("example");
		productPackagePath.setText("${product.package.name}");
		ivyOrganization.setText("tdp");
	}

	/**
	 * Validates the fields and updates the page status.
	 */

	protected boolean dialogChanged() {
		// Checks run in order and stop at the first failure, so only one message shows; the space
		// check comes last, so "my project" passes the emptiness checks and fails there.
		boolean result = false;
		if (projectName.getText().isEmpty()) {
			updateStatus("Project name is required!");
		} else if (productName.getText().isEmpty()) {
			updateStatus("Product name is required!");
		} else if (productPackageName.getText().isEmpty()) {
			updateStatus("Product package nameis required!");
		} else if (productPackagePath.getText().isEmpty()) {
			updateStatus("Product package path is required!");
		} else if (projectName.getText().contains(" ")) {
			updateStatus("Project name must be without space characters!");
		} else {
			result = true;
			updateStatus(null);
		}
		return result;
	}

	protected void updateStatus(String message) {
		setErrorMessage(message);
		// A null message clears the error and marks the page complete, which enables Finish; any
		// text disables it.
		setPageComplete(message == null);
	}

	public ProjectProperties getProjectProperties() {
		return new ProjectProperties(
				projectName.getText(),
				productName.getText(),
				productPackageName.getText(),
				productPackagePath.getText(),
				ivyOrganization.getText());
	}
}
