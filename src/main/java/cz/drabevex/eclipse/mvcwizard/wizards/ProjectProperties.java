/*
 * Immutable holder for the wizard input, passed from the page to the creator and into the template
 * model under the key prop; public final fields and getters expose the same values.
 */
package cz.drabevex.eclipse.mvcwizard.wizards;

public class ProjectProperties {
	public final String projectName;
	public final String productName;
	public final String productPackageName;
	public final String productPackagePath;
	public final String ivyOrganization;

	public ProjectProperties(
			String projectName,
			String productName,
			String productPackageName,
			String productPackagePath,
			String ivyOrganization) {
		this.projectName = projectName;
		this.productName = productName;
		this.productPackageName = productPackageName;
		this.productPackagePath = productPackagePath;
		this.ivyOrganization = ivyOrganization;
	}

	public String getProductName() {
		return productName;
	}

	public String getProjectName() {
		return projectName;
	}

	public String getProductPackageName() {
		return productPackageName;
	}

	public String getProductPackagePath() {
		return productPackagePath;
	}

	public String getIvyOrganization() {
		return ivyOrganization;
	}

	public String getDbName() {
		// Removes every dot from the package name, for example "a.b" gives "ab"; a name without
		// dots is returned unchanged.
		return productPackageName.replace(".", "");
	}
}
