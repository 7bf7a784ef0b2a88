/*
 * Generates a project folder tree on disk from FreeMarker templates and copied class-path
 * resources. createProject fixes the order: create the new root, build the empty folders, render
 * project, build, database and web files, then config files and Java sources, and last copy the
 * static check rule files. Each step after the root is a protected hook, so a subclass can skip or
 * reshape parts as the plugin variant does. All rendered templates share one model map holding the
 * properties under the key prop.
 */
package cz.drabevex.eclipse.mvcwizard.wizards;

import freemarker.cache.ClassTemplateLoader;
import freemarker.template.Configuration;
import freemarker.template.Template;
import freemarker.template.TemplateException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.output.FileWriterWithEncoding;

public class ProjectCreator {
	/**
	 * One configuration per creator, set up once in the constructor and reused for every template
	 * rendered by this instance.
	 */
	Configuration templateCfg = new Configuration();

	public ProjectCreator() {
		// Template names resolve against the templates folder beside this class on the class path,
		// for example "config/jdbc.properties" loads templates/config/jdbc.properties.
		templateCfg.setTemplateLoader(new ClassTemplateLoader(ProjectCreator.class, "templates/"));
	}

	public void createProject(ProjectProperties projectProperties, File workspace)
			throws IOException, TemplateException {

		// Throws before anything is written if the folder already exists, so an earlier project is
		// never overwritten.
		final File projectDir = createProjectRoot(projectProperties, workspace);
		final String packagePath = packagePath(projectProperties);
		final String beansPath = beansPath(packagePath);
		// Folders must exist before the writing steps, since copy and parseToOutput do not create
		// the destination folder.
		createBasicProjectStructure(projectDir, packagePath, beansPath);

		// Templates reach the wizard input only through the key prop.
		Map<String, Object> model = new TreeMap<String, Object>();
		model.put("prop", projectProperties);
		generateProjectContent(model, projectDir);
		generateProjectConfig(model, new File(projectDir, "src/main/resources"));
		generateJavaContent(
				new File(projectDir, "src/main/java"), packagePath, projectProperties.productPackageName);
		copyCheckstyleAndPMD(projectDir);
	}

	protected void createBasicProjectStructure(File projectDir, String packagePath, String beansPath) {
		mkdir(projectDir, "src/doc");
		// mkdirs creates every missing parent, so the beans folder also creates the package
		// folders above it.
		mkdir(projectDir, "src/main/java/" + beansPath);
		mkdir(projectDir, "src/main/java/" + packagePath + "/context");
		mkdir(projectDir, "src/main/java/" + packagePath + "/callbacks");
		mkdir(projectDir, "src/main/java/spring/config");
		mkdir(projectDir, "src/main/java/spring/servlet");
		mkdir(projectDir, "src/main/resources/config");
		mkdir(projectDir, "src/main/resources/context");
		mkdir(projectDir, "src/main/resources/" + beansPath + "/report");
		mkdir(projectDir, "src/main/resources/" + packagePath + "/dao/maps");
		mkdir(projectDir, "src/main/resources/freemarker");
		mkdir(projectDir, "src/main/resources/sql");
		mkdir(projectDir, "src/main/webapp");
		mkdir(projectDir, "src/main/webapp/META-INF");
		mkdir(projectDir, "src/main/webapp/WEB-INF");
		mkdir(projectDir, "src/schema");
		mkdir(projectDir, "src/test/java");
		mkdir(projectDir, "src/test/resources");
	}

	protected File createProjectRoot(ProjectProperties projectProperties, File workspace) {
		final File projectDir = new File(workspace, projectProperties.projectName);
		if (projectDir.exists()) {
			throw new IllegalStateException(
					"Project dir " + projectProperties.projectName + " allready exists!");
		}
		// mkdir creates only the last level, so the workspace folder must already exist.
		projectDir.mkdir();
		return projectDir;
	}

	protected String beansPath(String packagePath) {
		// For example "a/b" gives "a/b/beans".
		return packagePath + "/beans";
	}

	protected String packagePath(ProjectProperties projectProperties) {
		// Dots turn into folders under a fixed cz/drabevex root; for example "a.b" gives "cz/drabevex/a/b".
		return "cz/drabevex/" + projectProperties.productPackageName.replace('.', '/');
	}

	protected void copyCheckstyleAndPMD(File projectDir) throws IOException {
		// The rule files go into the test resources folder made by createBasicProjectStructure.
		final File testResource = new File(projectDir, "src/test/resources");
		copy("templates/tdp_checks.xml", testResource);
		copy("templates/pmd-ruleset.xml", testResource);
		copy("templates/findbugs-exclude.xml", testResource);
		copy("templates/checkstyle-exclude.xml", testResource);
	}

	protected void generateJavaContent(File javasources, String packagePath, String productPackageName) throws IOException {
		// Upper-cases the first character and drops the dots, for example "dochazka" gives
		// "Dochazka" and "a.b" gives "Ab". An empty package name throws
		// StringIndexOutOfBoundsException.
		String classPrefix =
				Character.toUpperCase(productPackageName.charAt(0)) + productPackageName.substring(1).replace(".", "");
		// This template keeps its own base name through copy, while the next two are renamed with
		// the class prefix.
		copy("templates/DwrAnnotationConfig.java.tmpl", new File(javasources, "spring/servlet"));
		final File config = new File(javasources, "spring/config");
		copyResourceIntoFile("templates/Config.java.tmpl", config, classPrefix + "Config.java");
		copyResourceIntoFile("templates/SecurityConfigOverride.java.tmpl", config, classPrefix + "SecurityConfigOverride.java");
		final File configClass = new File(config, classPrefix + "Config.java");
		// The copied templates hold placeholder class names, replaced after copying so each class
		// matches its file, for example prefix "Dochazka" turns ReplaceConfig into DochazkaConfig
		// inside DochazkaConfig.java.
		final String configClassString = FileUtils.readFileToString(configClass, "utf-8");
		FileUtils.write(configClass, configClassString.replace("ReplaceConfig", classPrefix + "Config"), "utf-8");
		final File securityConfigClass = new File(config, classPrefix + "SecurityConfigOverride.java");
		final String securityConfigClassString = FileUtils.readFileToString(securityConfigClass, "utf-8");
		FileUtils.write(securityConfigClass, securityConfigClassString.replace("ReplaceSecurityConfigOverride", classPrefix + "SecurityConfigOverride"), "utf-8");
	}

	protected void generateProjectConfig(Map<String, Object> model, File resources) throws IOException, TemplateException {
		final File config = new File(resources, "config");
		// Rendered templates keep their relative name, so these land in resources/config; the
		// copies below are static files.
		parseToFile(model, resources, "config/jdbc.properties");
		parseToFile(model, resources, "config/mvc.properties");
		copy("templates/config/ldap.properties", config);
		copy("templates/config/sql-map-config.xml", config);
		copy("templates/Application.properties", resources);
		copy("templates/jasperreports.properties", resources);
		copy("templates/logback.xml", resources);
		copy("templates/logback-devel.xml", resources);
	}

	protected void generateProjectContent(Map<String, Object> model, File project) throws IOException, TemplateException {
		// MvcWizard later loads this rendered .project to import the project, so it must be
		// produced here.
		parseToFile(model, project, ".project");
		parseToFile(model, project, ".classpath");
		parseToFile(model, project, ".checkstyle");
		parseToFile(model, project, "version.properties");
		// These three hooks are the ones the plugin creator overrides to change or skip content.
		generateBuildFiles(model, project);
		generateDbFiles(project);
		generateWebContent(model, project);
	}

	protected void generateDbFiles(File project) throws IOException {
		copy("templates/create-tables.sql", new File(project, "src/main/resources/sql"));
		copy("templates/abator-config.xml", project);
	}

	protected void generateBuildFiles(Map<String, Object> model, File project) throws IOException, TemplateException {
		parseToFile(model, project, "build.name.sample");
		parseToFile(model, project, "build.properties.sample");
		parseToFile(model, project, "ivy.xml");
		parseToFile(model, project, "build.xml");
	}

	protected void generateWebContent(Map<String, Object> model, File project) throws IOException, TemplateException {
		copy("templates/context.xml", new File(project, "src/main/webapp/META-INF"));
		parseToFile(model, new File(project, "src/main/webapp/WEB-INF"), "web.xml");
	}

	protected void copy(String resource, File dest) throws IOException {
		// The last slash-separated segment becomes the output file name, for example
		// templates/config/ldap.properties is written as ldap.properties in dest.
		final String[] path = resource.split("[/]");
		// "Name.java.tmpl" is written out as "Name.java"
		if (path[path.length - 1].endsWith(".java.tmpl")) {
			// Keeps the first two dot-separated parts, for example "Config.java.tmpl" splits into
			// Config, java and tmpl and becomes "Config.java".
			String[] javaName = path[path.length - 1].split("[.]");
			path[path.length - 1] = javaName[0] + "." + javaName[1];
		}
		String fileName = path[path.length - 1];
		copyResourceIntoFile(resource, dest, fileName);
	}

	protected void copyResourceIntoFile(String resource, File dest, String fileName) throws FileNotFoundException,
			IOException {
		FileOutputStream out = null;
		InputStream stream = null;
		try {
			out = new FileOutputStream(new File(dest, fileName));
			// The path has no leading slash, so it resolves relative to this class's package.
			stream = ProjectCreator.class.getResourceAsStream(resource);
			byte[] buffer = new byte[10000];
			int len;
			// Copies in chunks of up to 10000 bytes until read returns -1 at the end of the
			// stream.
			while ((len = stream.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.flush();
		} finally {
			// Both streams are closed on every path, and close errors are ignored so they cannot
			// replace an exception thrown by the copy.
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
				}
			}
		}
	}

	protected void mkdir(File projectDir, String name) {
		File f = new File(projectDir, name);
		// mkdirs also creates missing parents and does nothing when the folder already exists.
		f.mkdirs();
	}

	protected void parseToFile(Map<String, Object> model, File parent, String name) throws IOException,
			TemplateException {
		// Creates a missing parent, so a template can target a folder the structure step did not
		// make.
		if (!parent.exists()) {
			parent.mkdirs();
		}
		File output = new File(parent, name);
		// The same name serves as template name and output file name.
		parseToOutput(model, name, output);
	}

	protected void parseToOutput(Map<String, Object> model, String name, File output) throws IOException,
			TemplateException {
		FileWriterWithEncoding writer = null;
		try {
			// Output is written as UTF-8, and the template is found through the loader set in the
			// constructor.
			writer = new FileWriterWithEncoding(output, "utf-8");
			Template tmpl = templateCfg.getTemplate(name);
			tmpl.process(model, writer);
			writer.flush();
		} finally {
			if (writer != null) {
				writer.close();
			}
		}
	}
}
