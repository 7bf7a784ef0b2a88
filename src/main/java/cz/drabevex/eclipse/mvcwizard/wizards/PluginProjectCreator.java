/*
 * Adapts the base generator for plugin projects by overriding its hooks: Java, database and web
 * content are skipped, folders the plugin does not use are removed after the base creates them,
 * the config is one empty properties file named after the plugin, and ivy.xml and build.xml come
 * from plugin templates.
 */
package cz.drabevex.eclipse.mvcwizard.wizards;

import freemarker.template.TemplateException;

import java.io.File;
import java.io.IOException;
import java.util.Map;

public class PluginProjectCreator extends ProjectCreator {

	@Override
	protected void generateJavaContent(File javasources, String packagePath, String productPackageName)
			throws IOException {
	}

	@Override
	protected void createBasicProjectStructure(File projectDir, String packagePath, String beansPath) {
		super.createBasicProjectStructure(projectDir, packagePath, beansPath);
		// File.delete removes only empty folders; these are still empty because nothing has been
		// written yet, and children go before parents, for example dao/maps before dao.
		new File(projectDir, "src/main/resources/context").delete();
		new File(projectDir, "src/main/resources/sql").delete();
		new File(projectDir, "src/main/resources/" + packagePath + "/dao/maps").delete();
		new File(projectDir, "src/main/resources/" + packagePath + "/dao").delete();
		new File(projectDir, "src/main/webapp/META-INF").delete();
		new File(projectDir, "src/main/webapp/WEB-INF").delete();
		new File(projectDir, "src/schema").delete();
	}

	@Override
	protected void generateDbFiles(File project) throws IOException {
	}

	@Override
	protected void generateProjectConfig(Map<String, Object> model, File resources) throws IOException, TemplateException {
		// The cast needs the model to hold a ProjectPluginProperties, as MvcPluginPage supplies;
		// plugin name "obedy" gives config/obedy.properties in the config folder the base
		// structure made.
		new File(resources, "config/" + ((ProjectPluginProperties) model.get("prop")).getPluginName() + ".properties").createNewFile();
	}

	@Override
	protected void generateBuildFiles(Map<String, Object> model, File project) throws IOException, TemplateException {
		parseToFile(model, project, "build.name.sample");
		parseToFile(model, project, "build.properties.sample");
		// The template names differ from the output names here, so parseToOutput is called
		// directly instead of parseToFile.
		parseToOutput(model, "plugin/ivy.xml", new File(project, "ivy.xml"));
		parseToOutput(model, "plugin/build.xml", new File(project, "build.xml"));
	}

	@Override
	protected void generateWebContent(Map<String, Object> model, File project) throws IOException, TemplateException {
	}
}
