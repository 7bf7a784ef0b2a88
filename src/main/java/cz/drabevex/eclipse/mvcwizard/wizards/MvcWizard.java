/*
 * Drives the new-project wizard: addPages installs the page, and performFinish reads its
 * properties on the UI thread, then runs doFinish in a forked progress operation. doFinish writes
 * the project tree into the workspace folder through the overridable doCreateProject, imports it
 * from the generated .project file, opens it and refreshes the root. A CoreException raised during
 * import becomes an error dialog and keeps the wizard open.
 */
package cz.drabevex.eclipse.mvcwizard.wizards;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

/**
 * Wizard creating a new tdp-mvc project in the workspace.
 */

public class MvcWizard extends Wizard implements INewWizard {
	/**
	 * Set by addPages and read by performFinish, so addPages must run first; subclasses put their
	 * own page type here.
	 */
	protected MvcWizardPage page;

	public MvcWizard() {
		super();
		// Lets getContainer().run show the progress that doFinish reports.
		setNeedsProgressMonitor(true);
	}
	
	/**
	 * Adding the page to the wizard.
	 */

	public void addPages() {
		page = new MvcWizardPage();
		addPage(page);
	}

	/**
	 * This method is called when 'Finish' button is pressed in
	 * the wizard. We will create an operation and run it
	 * using wizard as execution context.
	 */
	public boolean performFinish() {
		// Read before forking because widget access must happen on the UI thread; the runnable
		// only sees this snapshot of final strings.
		final ProjectProperties projectProperties = page.getProjectProperties();
		IRunnableWithProgress op = new IRunnableWithProgress() {
			public void run(IProgressMonitor monitor) throws InvocationTargetException {
				try {
					doFinish(projectProperties, monitor);
				} catch (CoreException e) {
					// IRunnableWithProgress may only throw InvocationTargetException, so the
					// checked failure is wrapped here and unwrapped again below.
					throw new InvocationTargetException(e);
				} finally {
					monitor.done();
				}
			}
		};
		try {
			// fork is true, so the operation runs on a worker thread; cancelable is false, so the
			// user cannot cancel it from the progress bar.
			getContainer().run(true, false, op);
		} catch (InterruptedException e) {
			return false;
		} catch (InvocationTargetException e) {
			// Shows the message of the wrapped cause; returning false keeps the wizard open so the
			// input can be changed.
			Throwable realException = e.getTargetException();
			MessageDialog.openError(getShell(), "Error", realException.getMessage());
			return false;
		}
		return true;
	}

	/**
	 * This initialization is intentionally left empty.
	 */
	public void init(IWorkbench workbench, IStructuredSelection selection) {
	}

	protected void doCreateProject(ProjectProperties projectProperties, File workspaceDir) throws Exception {
		new ProjectCreator().createProject(projectProperties, workspaceDir);
	}

	/**
	 * The worker method. It generates the project on disk, then imports
	 * and opens it in the workspace.
	 */
	private void doFinish(ProjectProperties projectProperties, IProgressMonitor monitor) throws CoreException {
		// Two units of work: one for writing the files and one for importing and opening the
		// project.
		monitor.beginTask("Creating project: " + projectProperties.projectName, 2);
		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		// Files are generated straight into the workspace folder on disk, so the project name
		// becomes the folder name there.
		File workspaceDir = root.getLocation().toFile();
		try {
			doCreateProject(projectProperties, workspaceDir);
		} catch(Exception e) {
			// doFinish declares only CoreException, so any generation failure, such as an existing
			// project folder, is rethrown unchecked.
			throw new IllegalStateException(e);
		}
		monitor.worked(1);

		IProjectDescription description = null;
		try {
			// The path must match the folder that createProjectRoot made, for example project
			// "example-project" is read from <workspace>/example-project/.project.
			description = ResourcesPlugin.getWorkspace().loadProjectDescription(
					new Path(workspaceDir.getAbsolutePath() + "/" + projectProperties.getProjectName() + "/.project"));
			final IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(
					description.getName());
			// The workspace project takes its name from the generated .project, not from the
			// wizard field.
			project.create(description, null);
			project.open(null);
		} catch (final CoreException exception) {
			// Thrown on so performFinish shows it and keeps the wizard open.
			throw exception;
		}
		 
		// DEPTH_ZERO refreshes only the workspace root itself, not the new project's contents.
		root.refreshLocal(IResource.DEPTH_ZERO, new NullProgressMonitor());
		monitor.worked(2);
	}


	private InputStream openContentStream() {
		String contents =
			"This is the initial file contents for *.project file that should be word-sorted in the Preview page of the multi-page editor";
		return new ByteArrayInputStream(contents.getBytes());
	}

	private void throwCoreException(String message) throws CoreException {
		IStatus status =
			new Status(IStatus.ERROR, "cz.drabevex.eclipse.mvcwizard", IStatus.OK, message, null);
			throw new CoreException(status);
	}
}
