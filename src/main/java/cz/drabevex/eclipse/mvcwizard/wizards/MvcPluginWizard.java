/*
 * Wizard variant that shows the plugin page and hands project generation to PluginProjectCreator;
 * everything else comes from MvcWizard.
 */
package cz.drabevex.eclipse.mvcwizard.wizards;

import java.io.File;

public class MvcPluginWizard extends MvcWizard {
	public void addPages() {
		page = new MvcPluginPage();
		addPage(page);
	}

	@Override
	protected void doCreateProject(ProjectProperties projectProperties, File workspaceDir) throws Exception {
		new PluginProjectCreator().createProject(projectProperties, workspaceDir);
	}
}
