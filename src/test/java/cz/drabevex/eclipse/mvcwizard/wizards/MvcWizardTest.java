/*
 * Tests MvcWizard and MvcPluginWizard by building each wizard, creating its page on a real SWT
 * shell, and then doing one of two things. Some tests edit the page's text fields and check the
 * page's error message and completeness. Others pass the page's project properties and the
 * temporary folder root to doCreateProject and inspect the files written there. Each test gets its
 * own shell and an empty folder, so no state carries over between tests.
 */
package cz.drabevex.eclipse.mvcwizard.wizards;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs both wizards' pages on a real SWT shell and their creators on a temporary workspace.
 */
public class MvcWizardTest {

	/**
	 * Supplies the workspace root handed to doCreateProject; the created project directory appears
	 * directly under it.
	 */
	@Rule
	public TemporaryFolder workspace = new TemporaryFolder();

	/**
	 * Parent for the page's controls; it must exist before open is called and is disposed after
	 * every test.
	 */
	private Shell shell;

	@Before
	public void openShell() {
		shell = new Shell(Display.getDefault());
	}

	@After
	public void closeShell() {
		shell.dispose();
	}

	/**
	 * Runs addPages and then createControl, in that order, so the returned page already has
	 * widgets that tests can edit or read properties from.
	 */
	private MvcWizardPage open(MvcWizard wizard) {
		wizard.addPages();
		wizard.page.createControl(shell);
		return wizard.page;
	}

	/**
	 * The page's text fields in the order the user sees them.
	 */
	private static List<Text> fields(MvcWizardPage page) {
		List<Text> fields = new ArrayList<Text>();
		// Takes only direct Text children of the page's top composite, in child order, so test
		// indices count Text widgets only, hidden ones included.
		for (Control control : ((Composite) page.getControl()).getChildren()) {
			if (control instanceof Text) {
				fields.add((Text) control);
			}
		}
		return fields;
	}

	private static String read(File dir, String name) throws IOException {
		return new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8);
	}

	private static void assertStatus(MvcWizardPage page, String message) {
		// The page must be complete exactly when no error is expected, so a message with a
		// complete page, or no message with an incomplete page, fails.
		assertEquals(message, page.getErrorMessage());
		assertEquals(message == null, page.isPageComplete());
	}

	@Test
	public void createsProject() throws Exception {
		MvcWizard wizard = new MvcWizard();
		MvcWizardPage page = open(wizard);
		page.projectName.setText("orders-web");
		page.productPackageName.setText("shop.orders");
		// Only the project name and package are set; every other property keeps the page default,
		// which the generated files below reflect.
		wizard.doCreateProject(page.getProjectProperties(), workspace.getRoot());

		File dir = new File(workspace.getRoot(), "orders-web");
		assertTrue(read(dir, ".project").contains("<name>orders-web</name>"));
		// For package "shop.orders" the expectations are the class name ShopordersConfig, the path
		// cz/drabevex/shop/orders and the database name shoporders.
		assertTrue(read(dir, "src/main/java/spring/config/ShopordersConfig.java").contains("class ShopordersConfig "));
		assertTrue(new File(dir, "src/main/java/cz/drabevex/shop/orders/beans").isDirectory());
		assertTrue(read(dir, "ivy.xml").contains("organisation=\"tdp\" module=\"orders-web\""));
		assertTrue(read(dir, "build.properties.sample").contains("product.package.path=${product.package.name}"));
		assertTrue(read(dir, "src/main/resources/config/jdbc.properties").contains("localhost:5432/shoporders"));
		assertTrue(read(dir, "src/main/webapp/WEB-INF/web.xml").contains("<display-name>Example Project</display-name>"));
		for (String name : new String[] {"tdp_checks.xml", "pmd-ruleset.xml", "findbugs-exclude.xml", "checkstyle-exclude.xml"}) {
			assertTrue(name, new File(dir, "src/test/resources/" + name).isFile());
		}
	}

	@Test
	public void createsPluginProject() throws Exception {
		MvcPluginWizard wizard = new MvcPluginWizard();
		open(wizard);
		// Every property is a page default, so the project folder is named example-project.
		wizard.doCreateProject(wizard.page.getProjectProperties(), workspace.getRoot());

		File dir = new File(workspace.getRoot(), "example-project");
		assertTrue(read(dir, "ivy.xml").contains("<dependency org=\"tdp.dochazka\" name=\"dochazka\""));
		assertTrue(read(dir, "build.xml").contains("value=\"example\""));
		File pluginConfig = new File(dir, "src/main/resources/config/example.properties");
		assertTrue(pluginConfig.isFile());
		assertEquals(0, pluginConfig.length());
		// The plugin variant leaves the spring config and webapp directories empty and creates no
		// sql directory.
		assertEquals(0, new File(dir, "src/main/java/spring/config").list().length);
		assertEquals(0, new File(dir, "src/main/webapp").list().length);
		assertFalse(new File(dir, "src/main/resources/sql").exists());
	}

	@Test
	public void pageReportsTheFirstFailingField() {
		MvcWizardPage page = open(new MvcWizard());
		List<Text> fields = fields(page);
		assertStatus(page, null);
		fields.get(4).setText("");
		// Emptying the fifth field still leaves the page complete, so that field is not validated
		// here.
		assertStatus(page, null);
		fields.get(0).setText("my project");
		assertStatus(page, "Project name must be without space characters!");
		// Each step empties a field that comes earlier than the previous one, and the message
		// switches to it, showing that the first failing field in order wins.
		fields.get(3).setText("");
		assertStatus(page, "Product package path is required!");
		fields.get(2).setText("");
		assertStatus(page, "Product package nameis required!");
		fields.get(1).setText("");
		assertStatus(page, "Product name is required!");
		fields.get(0).setText("");
		assertStatus(page, "Project name is required!");
	}

	@Test
	public void pluginPageChecksBaseFieldsFirst() {
		MvcWizardPage page = open(new MvcPluginWizard());
		List<Text> fields = fields(page);
		// The third Text widget is hidden on the plugin page but still counted in the list.
		assertFalse(fields.get(2).getVisible());
		assertStatus(page, null);
		fields.get(8).setText("");
		assertStatus(page, "Master project local db schema is required!");
		fields.get(4).setText("");
		assertStatus(page, "Plugin name is required!");
		fields.get(7).setText("");
		assertStatus(page, "Master project ivy module is required!");
		fields.get(6).setText("");
		assertStatus(page, "Master project ivy org is required!");
		// Emptying the product name overrides all plugin-field errors, so base fields are checked
		// before plugin fields.
		fields.get(1).setText("");
		assertStatus(page, "Product name is required!");
	}

	@Test
	public void refusesAnExistingProjectFolder() throws Exception {
		// This folder has the same name as the default project name, which triggers the refusal.
		File existing = workspace.newFolder("example-project");
		Files.write(new File(existing, "kept.txt").toPath(), "kept".getBytes(StandardCharsets.UTF_8));
		MvcWizard wizard = new MvcWizard();
		try {
			wizard.doCreateProject(open(wizard).getProjectProperties(), workspace.getRoot());
			fail();
		} catch (IllegalStateException e) {
			assertEquals("Project dir example-project allready exists!", e.getMessage());
		}
		// The existing folder must keep exactly its one file with unchanged content, so nothing
		// was written before the exception.
		assertArrayEquals(new String[] {"kept.txt"}, existing.list());
		assertEquals("kept", read(existing, "kept.txt"));
	}
}
