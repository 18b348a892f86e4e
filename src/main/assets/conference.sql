CREATE TABLE Attendee (_id INTEGER PRIMARY KEY, objectId TEXT UNIQUE, attendeeId TEXT, name TEXT, company TEXT, email TEXT);
CREATE TABLE MyContact (_id INTEGER PRIMARY KEY, objectId TEXT UNIQUE, attendeeId TEXT, name TEXT, company TEXT, email TEXT, deleted INTEGER DEFAULT 0);
CREATE TABLE MyLead (_id INTEGER PRIMARY KEY, objectId TEXT UNIQUE, attendeeId TEXT, name TEXT, company TEXT, email TEXT, deleted INTEGER DEFAULT 0);
CREATE TABLE Event (_id INTEGER PRIMARY KEY, objectId TEXT UNIQUE, title TEXT, eventDate TEXT, sessionQA INTEGER DEFAULT 0);
INSERT INTO Attendee (objectId, attendeeId, name, company, email) VALUES
 ('att-anna', '1001', 'Anna Berg', 'North Sea Seismic', 'anna.berg@example.com'),
 ('att-ben', '1002', 'Ben Okafor', 'Delta Reservoir Labs', 'ben.okafor@example.com'),
 ('att-chloe', '1003', 'Chloe Martin', 'GeoImaging SA', 'chloe.martin@example.com'),
 ('att-dev', '1004', 'Dev Patel', 'Basin Analytics', 'dev.patel@example.com');
INSERT INTO Event (objectId, title, eventDate, sessionQA) VALUES
 ('evt-fwi', 'Full Waveform Inversion', '2013-06-10', 1),
 ('evt-carbon', 'Carbon Storage Monitoring', '2013-06-10', 1),
 ('evt-lunch', 'Networking Lunch', '2013-06-10', 0),
 ('evt-shale', 'Shale Reservoir Modelling', '2013-06-11', 1),
 ('evt-imaging', 'Subsalt Imaging', '2013-06-11', 1);
