/*
 * Builds the input page for plugin projects: it lays out the base fields plus four plugin-specific
 * ones, fills their defaults and validates them on top of the base checks. The product package
 * path field is created but never shown, so it keeps the default that the base initialize writes.
 * getProjectProperties wraps the base values and the four extra texts into a
 * ProjectPluginProperties, which the plugin creator later reads through a cast.
 */
package cz.drabevex.eclipse.mvcwizard.wizards;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class MvcPluginPage extends MvcWizardPage {

	private Text masterIvyOrg;
	private Text masterIvyModule;
	private Text pluginName;
	private Text masterDbSchema;

	public MvcPluginPage() {
		super();
		setTitle("MVC Plugin Project Wizard");
		setDescription("This wizard creates a new tdp-mvc plugin project.");
	}

	@Override
	protected void createControlInternal(Composite container, GridLayout layout) {
		this.projectName = createField(container, "&Project name");
		this.productName = createField(container, "P&roduct name");
		// hidden placeholder keeping the package path field out of the plugin dialog
		final Label l = new Label(container, SWT.NONE);
		l.setVisible(false);
		// A hidden label and text still fill one row of the two-column grid, so the visible fields
		// below stay paired with their own labels.
		this.productPackagePath = new Text(container, SWT.NONE);
		this.productPackagePath.setVisible(false);
		this.ivyOrganization = createField(container, "&Ivy organization");
		this.pluginName = createField(container, "Plugin name (e.g. obedy)");
		this.productPackageName = createField(container, "Master product p&ackage name");
		this.masterIvyOrg = createField(container, "Master project ivy org");
		this.masterIvyModule = createField(container, "Master project ivy module");
		this.masterDbSchema = createField(container, "Master project local db schema");
	}

	@Override
	protected void initialize() {
		// Base defaults are written first, so the package name set here overrides the base value,
		// for example "example" becomes "dochazka".
		super.initialize();
		this.productPackageName.setText("dochazka");
		this.masterIvyOrg.setText("tdp.dochazka");
		this.masterIvyModule.setText("dochazka");
		this.masterDbSchema.setText("dochazka");
		this.pluginName.setText("example");
	}

	@Override
	protected boolean dialogChanged() {
		boolean result = false;
		// The plugin fields are checked only when the base checks pass, so any base error message
		// stays shown until it is fixed.
		if (super.dialogChanged()) {
			if (this.masterIvyOrg.getText().isEmpty()) {
				updateStatus("Master project ivy org is required!");
			} else if (this.masterIvyModule.getText().isEmpty()) {
				updateStatus("Master project ivy module is required!");
			} else if (this.pluginName.getText().isEmpty()) {
				updateStatus("Plugin name is required!");
			} else if (this.masterDbSchema.getText().isEmpty()) {
				updateStatus("Master project local db schema is required!");
			} else {
				result = true;
				updateStatus(null);
			}
		}
		return result;
	}

	@Override
	public ProjectProperties getProjectProperties() {
		return new ProjectPluginProperties(
				super.getProjectProperties(),
				masterIvyOrg.getText(),
				masterIvyModule.getText(),
				pluginName.getText(),
				masterDbSchema.getText());
	}
}
