/*
 * Extends the base properties with four plugin values; the constructor copies the five base fields
 * from an existing ProjectProperties, so the result carries the full base set and works wherever
 * ProjectProperties is expected.
 */
package cz.drabevex.eclipse.mvcwizard.wizards;

public class ProjectPluginProperties extends ProjectProperties {
	/**
	 * The plugin creator reads the plugin name through getPluginName when naming the config file.
	 */
	public final String masterIvyOrg;
	public final String masterIvyModule;
	public final String pluginName;
	public final String masterDbSchema;

	public ProjectPluginProperties(
			ProjectProperties projectProperties,
			String masterIvyOrg,
			String masterIvyModule,
			String pluginName,
			String masterDbSchema) {
		super(
				projectProperties.projectName,
				projectProperties.productName,
				projectProperties.productPackageName,
				projectProperties.productPackagePath,
				projectProperties.ivyOrganization);
		this.masterIvyOrg = masterIvyOrg;
		this.masterIvyModule = masterIvyModule;
		this.pluginName = pluginName;
		this.masterDbSchema = masterDbSchema;
	}

	public String getMasterIvyModule() {
		return masterIvyModule;
	}

	public String getMasterIvyOrg() {
		return masterIvyOrg;
	}

	public String getPluginName() {
		return pluginName;
	}

	public String getMasterDbSchema() {
		return masterDbSchema;
	}
}
